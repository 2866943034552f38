/*
 * Settings screen for the emergency PIN. Tapping the toggle row asks the presenter, which calls
 * hideEmergency when a PIN is set or showEmergencyScreen when none is. hideEmergency first opens
 * PIN input with request 14, and an OK return makes the presenter remove the PIN. The change link
 * opens PIN input with request 15, and an OK return opens the change screen. The presenter pushes
 * the enabled state into setEmergencyPinEnabled and closes the screen through
 * showEmergencyMessage.
 */
package com.cysavio.secureapp.ui.settings.emergency_pin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysavio.secureapp.ui.settings.emergency_pin.change.ChangeEmergencyPinActivity;
import com.cysavio.secureapp.ui.settings.pin.input.InputPinActivity;

import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

import unnamed.AppComponentHolder;
import unnamed.BaseActivity;
import unnamed.Clicks;
import unnamed.EmergencyPinView;
import unnamed.Layouts;
import unnamed.ViewIds;
import unnamed.ViewUtils2;

public class EmergencyPinSettingsActivity extends BaseActivity implements EmergencyPinView {
    /**
     * Filled by Moxy through the presenter binder, which calls providePresenter below.
     */
    @InjectPresenter EmergencyPinSettingsPresenter presenter;

    @BindView(ViewIds.TOOLBAR) Toolbar toolbar;

    @BindView(ViewIds.PROGRESS_BAR) ProgressBar progressBar;
    @BindView(ViewIds.ENABLE_PIN_CLICKABLE_AREA) View enablePinClickableArea;
    @BindView(ViewIds.SW_PIN_CODE) SwitchCompat swPinCode;
    @BindView(ViewIds.TV_CHANGE_PIN) TextView tvChangePin;


    @ProvidePresenter
    EmergencyPinSettingsPresenter providePresenter() {
        return AppComponentHolder.INSTANCE.getAppComponent().emergencyPinSettingsPresenter();
    }


    @Override
    public void setEmergencyPinEnabled(boolean enabled) {
        ViewUtils2.n(swPinCode, enabled);
        // The change link only works while a PIN is enabled.
        tvChangePin.setEnabled(enabled);
        // The toggle and its row are re-enabled and the progress hidden on every state update,
        // whatever the value.
        swPinCode.setEnabled(true);
        enablePinClickableArea.setEnabled(true);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // PIN confirmed before removing the emergency PIN
            case 14:
                // A cancelled result, or one without data, leaves the PIN in place.
                if (resultCode == RESULT_OK && data != null) {
                    presenter.removePin();
                }
                break;
            // PIN confirmed before changing the emergency PIN
            case 15:
                if (resultCode == RESULT_OK && data != null) {
                    showEmergencyScreen();
                }
                break;
            default:
                // Other request codes go to the base class.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.ACTIVITY_EMERGENCY_PIN_SETTINGS);

        // Binding must come first, because the toolbar and click targets used below are null until
        // then.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Clicks.setOnClick(enablePinClickableArea, presenter::onPinToggleClicked);
        Clicks.setOnClick(tvChangePin, this::openPinInput);
    }

    private void openPinInput() {
        Intent pinInputIntent = InputPinActivity.createIntent(this);
        // 15 is the request code that onActivityResult maps to opening the change screen.
        startActivityForResult(pinInputIntent, 15);
    }

    @Override
    public void showEmergencyScreen() {
        Intent changePinIntent = new Intent(this, ChangeEmergencyPinActivity.class);
        // Started without a result, so nothing comes back here after the change.
        startActivity(changePinIntent);
    }

    @Override
    public void showEmergencyMessage() {
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void hideEmergency() {
        Intent hideIntent = InputPinActivity.createIntent(this);
        // 14 is the request code that onActivityResult maps to removing the PIN.
        startActivityForResult(hideIntent, 14);
    }
}
