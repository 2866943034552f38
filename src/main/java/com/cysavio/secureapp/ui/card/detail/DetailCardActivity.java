/*
 * Shows one card read from the card repository. The card face is inflated into a container, and
 * each emission of the repository stream rebinds the face and rebuilds the field list on the main
 * thread. A load error closes the screen. The subscription lives from onCreate until onDestroy,
 * where it is disposed.
 */
package com.cysavio.secureapp.ui.card.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cysavio.secureapp.ui.card.common.CardViewWrapper;
import com.cysavio.secureapp.ui.card.edit.EditCardActivity;
import com.cysavio.secureapp.ui.common.custom_field.view.field.FieldAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import unnamed.AppComponentHolder;
import unnamed.AppStrings;
import unnamed.CardModel;
import unnamed.R;
import unnamed.R2;
import unnamed.UiUtils;

/**
 * One stored card ("id_arg"): its face, flipped to the back by the flip button, kept up to date
 * with the vault, and its custom fields; Edit opens the editor. Tapping the number, expiry or holder
 * copies it, as does a long press on a field's value.
 */
public class DetailCardActivity extends AppCompatActivity {

    /**
     * This is the same key string as EditCardActivity's ID_ARG, so the id read here reaches the
     * editor unchanged.
     */
    private static final String ID_ARG = "id_arg";

    private Disposable cardDisposable;
    private CardViewWrapper wrapper;
    private RecyclerView fields;

    public static Intent createIntent(Context context, String cardId) {
        return new Intent(context, DetailCardActivity.class).putExtra(ID_ARG, cardId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_card);
        String cardId = getIntent().getStringExtra(ID_ARG);
        ViewGroup container = findViewById(R.id.fl_card_container);
        // The view is inflated against the container with attach false, so it takes the
        // container's layout params, and it is added explicitly on the next line.
        View cardView = getLayoutInflater().inflate(R2.cardItemLayout, container, false);
        container.addView(cardView);
        // The lambda reads the wrapper field when it is clicked, not when it is created, so it can
        // use wrapper inside the wrapper's own constructor call.
        wrapper = new CardViewWrapper(cardView, this::showCopied, v -> wrapper.flip(), false);
        wrapper.setClickListeners(v -> wrapper.flip());
        fields = findViewById(R.id.rv_card_fields);
        fields.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btn_card_edit).setOnClickListener(
                v -> startActivity(EditCardActivity.createIntent(this, cardId)));
        // Each emission rebinds the same wrapper and replaces the adapter. observeOn moves
        // delivery to the main thread because both of these steps touch views.
        cardDisposable = AppComponentHolder.getAppComponent().getCardRepository().getCard(cardId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCard, error -> finish());
    }

    private void showCard(CardModel card) {
        wrapper.bindCard(card);
        FieldAdapter adapter = new FieldAdapter(card.getCustomFields());
        // The copy passes the value view's shown text, with the field name's text as the following
        // argument.
        adapter.setLongClickListener((value, name) -> {
            UiUtils.copyToClipboard(this, value.getText().toString(), name.getText().toString());
            showCopied();
        });
        fields.setAdapter(adapter);
    }

    /**
     * Shared by the wrapper's copy callback and the field long press, so both kinds of copy show
     * the same toast.
     */
    private void showCopied() {
        Toast.makeText(this, AppStrings.card_hint_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further card emissions once the activity is gone, so showCard never touches
        // destroyed views.
        cardDisposable.dispose();
    }
}
