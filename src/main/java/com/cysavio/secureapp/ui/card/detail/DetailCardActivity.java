package com.cysavio.secureapp.ui.card.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cysavio.secureapp.ui.card.common.CardViewWrapper;
import com.cysavio.secureapp.ui.card.edit.EditCardActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import unnamed.AppComponentHolder;
import unnamed.AppStrings;
import unnamed.R;
import unnamed.R2;

/**
 * One stored card ("id_arg"): its face, flipped to the back by the flip button, kept up to date
 * with the vault; Edit opens the editor. Tapping the number, expiry or holder copies it.
 */
public class DetailCardActivity extends AppCompatActivity {

    private static final String ID_ARG = "id_arg";

    private Disposable cardDisposable;
    private CardViewWrapper wrapper;

    public static Intent createIntent(Context context, String cardId) {
        return new Intent(context, DetailCardActivity.class).putExtra(ID_ARG, cardId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_card);
        String cardId = getIntent().getStringExtra(ID_ARG);
        ViewGroup container = findViewById(R.id.fl_card_container);
        View cardView = getLayoutInflater().inflate(R2.cardItemLayout, container, false);
        container.addView(cardView);
        wrapper = new CardViewWrapper(cardView, this::showCopied, v -> wrapper.flip(), false);
        wrapper.setClickListeners(v -> wrapper.flip());
        findViewById(R.id.btn_card_edit).setOnClickListener(
                v -> startActivity(EditCardActivity.createIntent(this, cardId)));
        cardDisposable = AppComponentHolder.getAppComponent().getCardRepository().getCard(cardId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wrapper::bindCard, error -> finish());
    }

    private void showCopied() {
        Toast.makeText(this, AppStrings.card_hint_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cardDisposable.dispose();
    }
}
