package com.cysavio.secureapp.ui.common.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.AppComponentHolder;
import unnamed.ViewIds;
import unnamed.DisposableBag;
import unnamed.UiSchedulers;
import unnamed.PinFragment;
import unnamed.PinViewModel;
import unnamed.R2;

public class PinActivity extends AppCompatActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, PinActivity.class);
    }

    private final DisposableBag disposables = new DisposableBag();
    private PinViewModel pinState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.activity_pin);

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(ViewIds.fragment_container, PinFragment.newInstance(true, true), null)
                    .commit();
        }

        pinState = AppComponentHolder.INSTANCE.getAppComponent().getPinViewModel();
        disposables.add(
                pinState.observeAuthorized()
                        .observeOn(UiSchedulers.mainThread())
                        .subscribe(this::onPinChecked)
        );
    }

    /**
     * A false result closes this screen. A true result leaves it open.
     */
    private void onPinChecked(boolean success) {
        if (!success) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes every activity in the task, instead of returning to the screen behind the
        // lock.
        finishAffinity();
    }
}
