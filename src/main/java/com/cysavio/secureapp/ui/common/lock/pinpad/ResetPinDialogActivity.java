/*
 * Asks the user to confirm a PIN reset in an alert dialog shown over this activity's layout;
 * confirming, cancelling and pressing back all end in finish.
 */
package com.cysavio.secureapp.ui.common.lock.pinpad;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import unnamed.AppStrings;
import unnamed.R2;
import unnamed.BaseActivity;

public class ResetPinDialogActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, ResetPinDialogActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R2.activity_reset_pin_dialog);
        // The result is set before the dialog appears, so the caller gets RESULT_OK whichever way
        // the dialog is closed.
        setResult(RESULT_OK);
        if (savedInstanceState == null) {
            // The cancel listener is set on the dialog that show returns; a cancel, such as one
            // made with back, goes through onBackPressed just as a confirm does.
            new AlertDialog.Builder(this)
                    .setTitle(AppStrings.reset_pin_title)
                    .setMessage(AppStrings.reset_pin_message)
                    .setCancelable(true)
                    .setPositiveButton(AppStrings.reset_pin_confirm, this::onResetConfirmed)
                    .show()
                    .setOnCancelListener(this::onCancel);
        }
    }

    private void onCancel(DialogInterface dialog) {
        onBackPressed();
    }

    private void onResetConfirmed(DialogInterface dialog, int which) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
