/*
 * Hosts a PIN pad fragment and returns the PIN it produces to the caller as an activity result.
 * onCreate first sets the result to cancelled. It then either adds a new fragment or, after
 * recreation, finds the restored one by its tag. In both cases it attaches returnPinResult as the
 * callback, so an entered PIN finishes the screen with RESULT_OK and the "pin_arg" extra.
 */
package com.cysavio.secureapp.ui.settings.pin.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import moxy.MvpAppCompatActivity;

import unnamed.PinFragment;
import unnamed.R2;
import unnamed.ViewIds;

public class InputPinActivity extends MvpAppCompatActivity {

    /**
     * Plain explicit intent; callers should start it for a result to receive the PIN extra.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, InputPinActivity.class);
    }

    private void returnPinResult(String pin) {
        Intent result = new Intent();
        result.putExtra("pin_arg", pin);
        // Replaces the RESULT_CANCELED default set in onCreate before finishing.
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.activity_input_pin);

        // Default outcome, so leaving the screen by back or any other way without a PIN reports
        // RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);

        // The fragment is added only on a fresh start; after recreation the fragment manager has
        // already restored it, and adding again would stack a second pad.
        if (savedInstanceState == null) {
            PinFragment fragment = PinFragment.newInstance(false, false);
            fragment.setPinCallback(this::returnPinResult);

            getSupportFragmentManager()
                .beginTransaction()
                .replace(ViewIds.pin_pad_container, fragment, "pin_pad_tag")
                .commit();
        } else {
            // the restored fragment needs the callback again
            PinFragment fragment = (PinFragment) getSupportFragmentManager().findFragmentByTag("pin_pad_tag");
            if (fragment != null) {
                fragment.setPinCallback(this::returnPinResult);
            }
        }
    }
}
