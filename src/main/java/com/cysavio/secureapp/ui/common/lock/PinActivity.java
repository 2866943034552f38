/*
 * Hosts the PIN screen. A PinFragment fills the container, and a subscription to the lock
 * interactor's authorization-needed stream, observed on the main thread, decides when the screen
 * closes. The subscription is held in a CompositeDisposable from onCreate until onDestroy.
 */
package com.cysavio.secureapp.ui.common.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.AppComponentHolder;
import unnamed.ViewIds;
import unnamed.PinFragment;
import unnamed.PinUnlockFlow;
import unnamed.R2;

public class PinActivity extends AppCompatActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, PinActivity.class);
    }

    private final CompositeDisposable disposables = new CompositeDisposable();
    private PinUnlockFlow pinState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.activity_pin);

        // On recreation the fragment manager restores the existing fragment, so adding it only on
        // first creation avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(ViewIds.fragment_container, PinFragment.newInstance(true, true), null)
                    .commit();
        }

        pinState = AppComponentHolder.INSTANCE.getAppComponent().lockInteractor();
        disposables.add(
                pinState.observeAuthorizationNeeded()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onPinChecked)
        );
    }

    /**
     * A false result (no authorization needed any more: the PIN or a fingerprint unlocked) closes
     * this screen. A true result leaves it open.
     */
    private void onPinChecked(boolean success) {
        if (!success) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes this activity and those below it in the task with the same affinity,
        // instead of returning to the screen underneath.
        finishAffinity();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops further callbacks into a destroyed activity.
        disposables.dispose();
        super.onDestroy();
    }
}
