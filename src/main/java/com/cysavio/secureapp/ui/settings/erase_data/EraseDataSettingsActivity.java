/*
 * Screen with a single switch for erasing data. The presenter pushes the switch state through
 * showEraseDataState, and taps on the area around the switch go to the presenter. The presenter
 * either turns the option on at once or calls openPinInput. The PIN screen's answer comes back
 * through onActivityResult, and only a RESULT_OK with an Intent lets the presenter turn the option
 * off; close ends the screen.
 */
package com.cysavio.secureapp.ui.settings.erase_data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysavio.secureapp.ui.settings.pin.input.InputPinActivity;

import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

import unnamed.AppComponentHolder;
import unnamed.BaseActivity;
import unnamed.Clicks;
import unnamed.EraseDataView;
import unnamed.IdRes;
import unnamed.Layouts;
import unnamed.ViewUtils2;

public class EraseDataSettingsActivity extends BaseActivity implements EraseDataView {

    /**
     * Ties the request made in openPinInput to the branch in onActivityResult that reports a
     * verified PIN.
     */
    private static final int PIN_REQUEST_CODE = 11;

    @InjectPresenter
    EraseDataSettingsPresenter presenter;

    @BindView(IdRes.X3)
    SwitchCompat swEraseData;

    @BindView(IdRes.Y0)
    View eraseDataClickableArea;

    @BindView(IdRes.q4)
    Toolbar toolbar;

    @Override
    public void showEraseDataState(boolean eraseDataEnabled, boolean animate) {
        // The presenter passes false for the first value it shows on attach and true for later
        // values from its stream.
        if (animate)
            swEraseData.setChecked(eraseDataEnabled);
        else
            ViewUtils2.n(swEraseData, eraseDataEnabled);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PIN_REQUEST_CODE:
                // A cancelled PIN entry, or one that returns no Intent, leaves the option on.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    presenter.onPinVerified();
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.t);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // presenter::onEraseSwitchClick reads the presenter field at this moment, so the presenter
        // must already be injected here or this line throws.
        Clicks.onClick(eraseDataClickableArea, presenter::onEraseSwitchClick);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void openPinInput() {
        startActivityForResult(InputPinActivity.createIntent(this), PIN_REQUEST_CODE);
    }

    @ProvidePresenter
    EraseDataSettingsPresenter createPresenter() {
        return AppComponentHolder.INSTANCE.getAppComponent().eraseDataSettingsPresenter();
    }
}
