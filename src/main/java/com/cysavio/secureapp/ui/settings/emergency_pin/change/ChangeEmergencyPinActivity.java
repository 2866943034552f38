/*
 * Screen where a new emergency PIN is typed and then typed again to confirm. Each completed entry
 * from the PIN input goes to the presenter, which answers through the view methods. hidePinInput
 * moves to the confirm step and showStartScreen flags a mismatch. setProgressVisible swaps the
 * hint for the input's loading state during the save, and showCardLocked finishes with RESULT_OK.
 * The result starts as RESULT_CANCELED, so leaving any other way reports a cancellation.
 */
package com.cysavio.secureapp.ui.settings.emergency_pin.change;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.cysavio.secureapp.ui.util.views.custom.PinInputView;

import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

import unnamed.AppComponentHolder;
import unnamed.AppStrings;
import unnamed.BaseActivity;
import unnamed.ChangeEmergencyPinBinding;
import unnamed.ChangeEmergencyPinView;
import unnamed.ColorIds;
import unnamed.ColorResolver;
import unnamed.ShareDialogs;
import unnamed.UiUtils;

public class ChangeEmergencyPinActivity extends BaseActivity implements ChangeEmergencyPinView {
    @InjectPresenter ChangeEmergencyPinPresenter presenter;
    /**
     * hintView and errorView are built in onCreate and become the TextSwitcher's two children.
     */
    private TextView hintView;
    private TextView errorView;
    /**
     * Set in onCreate; every view method below reads it.
     */
    private ChangeEmergencyPinBinding binding;


    @ProvidePresenter
    ChangeEmergencyPinPresenter providePresenter() {
        return AppComponentHolder.INSTANCE.getAppComponent().changeEmergencyPinPresenter();
    }

    @Override
    public void showAttemptsLeft(int attemptsLeft) {
        binding.pinInput.setMaxLength(attemptsLeft);
    }

    @Override
    public void showStartScreen() {
        binding.pinInput.showError();
        // The error mark is cleared 1000 ms later through the input view's message queue.
        binding.pinInput.postDelayed(binding.pinInput::resetError, 1000);
        // The hint view keeps the error color after the mark is reset.
        hintView.setTextColor(ColorResolver.resolveColor(this, ColorIds.ERROR));
        binding.textSwitcher.setText(getString(AppStrings.HINT_START));
    }

    @Override
    public void setPinEnabled(boolean enabled) {
        // The title says change when a stored PIN was found and set otherwise.
        binding.toolbar.setTitle(enabled ? AppStrings.TITLE_CHANGE_PIN : AppStrings.TITLE_SET_PIN);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // INVISIBLE keeps the hint's space, so the layout does not shift while loading.
        binding.textSwitcher.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        if (visible) {
            binding.pinInput.startLoading();
        } else {
            binding.pinInput.stopLoading();
        }
    }

    @Override
    public void showPinInput() {
        binding.textSwitcher.setCurrentText(getString(AppStrings.HINT_ENTER_PIN));
        // The keyboard is requested 300 ms later through the input view's message queue.
        binding.pinInput.postDelayed(binding.pinInput::showKeyboard, 300);
    }

    @Override
    public void hidePinInput() {
        // setCurrentText sets the visible child, then setText switches to the other one, so both
        // children end up holding a hint: it moves from the enter hint to the confirm hint.
        binding.textSwitcher.setCurrentText(getString(AppStrings.HINT_ENTER_PIN));
        binding.textSwitcher.setText(getString(AppStrings.HINT_CONFIRM_PIN));
        // Cleared so the confirming entry starts empty.
        binding.pinInput.clearText();
    }

    @Override
    public void showCardLocked() {
        UiUtils.hideKeyboard(binding.pinInput);
        // Replaces the canceled default set in onCreate so the caller sees success.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showCardUpdated() {
        // The entry is cleared and a dialog shown, but the screen stays open.
        binding.pinInput.clearText();
        ShareDialogs.showCardUpdatedDialog(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChangeEmergencyPinBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Stays the result until showCardLocked replaces it.
        setResult(RESULT_CANCELED);
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        binding.pinInput.setListener(new PinInputView.Listener() {
            @Override
            public void onReset() {
                // After a reset the hint goes back to asking for the PIN.
                binding.textSwitcher.setText(getString(AppStrings.HINT_ENTER_PIN));
            }

            @Override
            public void onComplete(String pin) {
                presenter.onPinEntered(pin);
            }
        });

        binding.pinInput.clearText();
        binding.pinInput.requestFocus();

        hintView = new TextView(this);
        hintView.setTextSize(16);
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextColor(ColorResolver.resolveColor(this, ColorIds.SECONDARY_TEXT));

        errorView = new TextView(this);
        errorView.setTextSize(16);
        errorView.setGravity(Gravity.CENTER);
        errorView.setTextColor(ColorResolver.resolveColor(this, ColorIds.SECONDARY_TEXT));

        // A TextSwitcher takes at most two children and alternates between them on each setText.
        binding.textSwitcher.addView(hintView);
        binding.textSwitcher.addView(errorView);

        binding.divider.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Hides the keyboard before leaving.
        binding.pinInput.hideKeyboard();
        onBackPressed();
        return true;
    }
}
