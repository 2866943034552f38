/*
 * Shows the PIN settings screen and carries out the commands its presenter sends. Taps on the
 * enable area and the change-PIN label go to the presenter, which answers through the PinCodeView
 * methods here. Those methods either toggle the controls and progress bar or launch
 * InputPinActivity or ChangePinActivity. The PIN returned by InputPinActivity comes back through
 * onActivityResult: request code 11 hands it to presenter.changePin, and request code 12 opens
 * ChangePinActivity with it as the current PIN.
 */
package com.cysavio.secureapp.ui.settings.pin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysavio.secureapp.ui.settings.pin.change.ChangePinActivity;
import com.cysavio.secureapp.ui.settings.pin.input.InputPinActivity;

import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

import unnamed.AppComponentHolder;
import unnamed.AppIds;
import unnamed.AppLayouts;
import unnamed.BaseActivity;
import unnamed.Clicks;
import unnamed.PinCodeView;
import unnamed.ShareDialogs;
import unnamed.ViewUtils2;

public class PinSettingsActivity extends BaseActivity implements PinCodeView {

    /**
     * Request codes that tell onActivityResult which InputPinActivity launch a result belongs to:
     * 11 comes from showError and 12 from showSuccess.
     */
    private static final int ACTIVITY_RESULT_ENABLE_PIN_CODE = 11;
    private static final int ACTIVITY_RESULT_CHANGE_PIN_CODE = 12;

    @BindView(AppIds.action_toolbar)
    Toolbar toolbar;

    @BindView(AppIds.pin_code_switcher)
    SwitchCompat swPinCode;

    @BindView(AppIds.enable_pin_clickable_area)
    View enablePinClickableArea;

    @BindView(AppIds.pin_code_progress)
    ProgressBar progressBar;

    @BindView(AppIds.change_pin_code)
    TextView tvChangePin;

    @InjectPresenter
    PinSettingsPresenter presenter;

    @ProvidePresenter
    PinSettingsPresenter createPresenter() {
        return AppComponentHolder.INSTANCE.getSettingsComponent2()
                .pinSettingsPresenter();
    }

    /**
     * Undoes showPinCodeDialog's busy state. The switch and isEnabled go to ViewUtils2.n, the
     * change-PIN label is enabled only when isEnabled is true, and the switch, clickable area and
     * progress bar return to their idle state.
     */
    @Override
    public void setPinEnabled(boolean isEnabled) {
        ViewUtils2.n(swPinCode, isEnabled);
        tvChangePin.setEnabled(isEnabled);
        swPinCode.setEnabled(true);
        enablePinClickableArea.setEnabled(true);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens ChangePinActivity on its new-PIN path, with no current PIN.
     */
    @Override
    public void hideProgress() {
        startActivity(ChangePinActivity.createNewPinIntent(this));
    }

    /**
     * Busy state while a PIN change runs: every control is disabled and the progress bar is shown
     * until setPinEnabled restores them.
     */
    @Override
    public void showPinCodeDialog() {
        swPinCode.setEnabled(false);
        enablePinClickableArea.setEnabled(false);
        tvChangePin.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSuccess() {
        startActivityForResult(InputPinActivity.createIntent(this), ACTIVITY_RESULT_CHANGE_PIN_CODE);
    }

    @Override
    public void showError() {
        startActivityForResult(InputPinActivity.createIntent(this), ACTIVITY_RESULT_ENABLE_PIN_CODE);
    }

    @Override
    public void showProgress() {
        AlertDialog infoDialog = (AlertDialog) ShareDialogs.showInfoDialog(this);
        Button positiveButton = infoDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Replacing the positive button's listener stops the dialog from closing by itself, so the
        // confirm handler dismisses it after starting the PIN prompt.
        positiveButton.setOnClickListener(v -> {
            onEnablePinDialogConfirmed(infoDialog, v);
        });

    }

    private void onEnablePinDialogConfirmed(AlertDialog dialog,
                                            View view) {
        showSuccess();
        dialog.dismiss();
    }

    /**
     * Only RESULT_OK with non-null data goes on; a cancelled prompt leaves the screen as it is. A
     * missing pin_arg extra is passed on as null.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        switch (requestCode) {
            case ACTIVITY_RESULT_CHANGE_PIN_CODE: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    openChangePin(data.getStringExtra("pin_arg"));
                }
                break;
            }
            case ACTIVITY_RESULT_ENABLE_PIN_CODE: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String pinParam = data.getStringExtra("pin_arg");
                    presenter.changePin(pinParam);
                }
                break;
            }
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppLayouts.pin_setting_activity);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // These method references evaluate presenter at this point, so it must already be injected
        // when onCreate reaches this line.
        Clicks.setOnClick(enablePinClickableArea, presenter::onEnablePinClicked);
        Clicks.setOnClick(tvChangePin, presenter::onChangePinClicked);
    }

    /**
     * The toolbar's up arrow acts as back; returning true marks the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void openChangePin(String currentPin) {
        startActivity(ChangePinActivity.createIntent(this, currentPin));
    }
}
