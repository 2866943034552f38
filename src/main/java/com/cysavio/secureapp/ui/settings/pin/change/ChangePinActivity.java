/*
 * Screen where the user types a PIN, either a new one or a replacement for the current PIN passed
 * in the pin_arg extra. Each completed entry goes, together with that extra, to
 * presenter.submitPin. The presenter then drives the screen through the PinInputView2 methods
 * here, which swap the title in a two-view TextSwitcher, change the input length, show errors or
 * loading, or open the length dialog. The result stays RESULT_CANCELED unless showLoading sets
 * RESULT_OK.
 */
package com.cysavio.secureapp.ui.settings.pin.change;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysavio.secureapp.ui.util.views.custom.PinInputView;

import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

import unnamed.ActivitySetup;
import unnamed.AppColors;
import unnamed.AppComponentHolder;
import unnamed.AppIds;
import unnamed.AppLayouts;
import unnamed.AppStrings;
import unnamed.BaseActivity;
import unnamed.Clicks;
import unnamed.ColorResolver;
import unnamed.ErrorCommand;
import unnamed.PinInputView2;
import unnamed.PinLengthDialog;
import unnamed.UiUtils;

public class ChangePinActivity extends BaseActivity implements PinInputView2 {

    @BindView(AppIds.action_toolbar)
    Toolbar toolbar;

    @BindView(AppIds.ts_title)
    TextSwitcher tsTitle;

    @BindView(AppIds.btn_pin_length)
    View btnPinLength;

    @BindView(AppIds.pin_input_view)
    PinInputView pinInputView;

    /**
     * The switcher's two children, built in onCreate, so they are null before it runs.
     */
    private TextView primaryTitle;
    private TextView secondaryTitle;

    /**
     * The extra is written even when currentPin is null; getPinArg then reads null, which selects
     * the new-PIN title.
     */
    public static Intent createIntent(Context context,
                                      String currentPin) {
        Intent intent = new Intent(context, ChangePinActivity.class);
        intent.putExtra("pin_arg", currentPin);
        return intent;
    }

    public static Intent createNewPinIntent(Context context) {
        return createIntent(context, null);
    }

    @Override
    public void showPinError() {
        pinInputView.hideKeyboard();
    }

    @Override
    public void showEntry(ErrorCommand errorCommand) {
        Toast.makeText(this, errorCommand.getMessage(), Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Mismatch feedback: the input shows its error state and is reset 1000 ms later through the
     * view's message queue, while the title turns the error color and switches to the mismatch
     * text.
     */
    @Override
    public void hideProgress() {
        pinInputView.showError();
        pinInputView.postDelayed(pinInputView::resetError, 1_000L);
        primaryTitle.setTextColor(ColorResolver.getColor(this, AppColors.title_error));
        tsTitle.setText(getString(AppStrings.pin_mismatch_title));
    }

    @Override
    public void setPinVisible(boolean visible) {
        // INVISIBLE hides the title but keeps its space, so the layout does not shift while
        // loading.
        tsTitle.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        if (visible) {
            pinInputView.startLoading();
        } else {
            pinInputView.stopLoading();
        }
    }

    @Override
    public void showAttempts(int attempt) {
        // Example: with a max length of 4, a value of 6 resizes the input to 6 digits, while a
        // value of 4 only clears the typed text.
        if (attempt != pinInputView.getMaxLength()) {
            pinInputView.setMaxLength(attempt);
        } else {
            pinInputView.clearText();
        }
    }

    @Override
    public void showPinInput() {
        tsTitle.setCurrentText(getString(AppStrings.pin_enter_title));
        pinInputView.postDelayed(pinInputView::showKeyboard, 300L);
    }

    @Override
    public void showPinSetup() {
        // Setting the enter text first without animation makes the following setText animate from
        // it to the repeat prompt.
        tsTitle.setCurrentText(getString(AppStrings.pin_enter_title));
        btnPinLength.setVisibility(View.INVISIBLE);
        tsTitle.setText(getString(AppStrings.pin_repeat_title));
        pinInputView.clearText();
    }

    @Override
    public void showLoading() {
        UiUtils.hideKeyboard(pinInputView);
        // Replaces the RESULT_CANCELED set in onCreate, so the caller sees success.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showSuccess() {
        // The tag lets onCreate find this dialog again after recreation and reattach the length
        // callback.
        new PinLengthDialog()
                .setOnLengthSelected(presenter::showErrorMessage)
                .show(getSupportFragmentManager(), "select_pin_length_tag");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppLayouts.pin_change_activity);
        ButterKnife.bind(this);
        // Default result, so leaving by back or up reports a cancel until showLoading sets
        // RESULT_OK.
        setResult(RESULT_CANCELED);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setTitle(getPinArg() == null ? AppStrings.new_pin_title : AppStrings.change_pin_title);
        pinInputView.setListener(new PinInputView.Listener() {
            @Override
            public void onReset() {
                tsTitle.setText(getString(AppStrings.pin_enter_title));
            }

            @Override
            public void onComplete(String input) {
                // getPinArg is null on the new-PIN path and holds the current PIN on the change
                // path.
                presenter.submitPin(getPinArg(), input);
            }
        });

        pinInputView.clearText();
        pinInputView.requestFocus();

        primaryTitle = new TextView(this);
        primaryTitle.setTextSize(16f);
        primaryTitle.setGravity(Gravity.CENTER);
        primaryTitle.setTextColor(ColorResolver.getColor(this, AppColors.title_default));
        secondaryTitle = new TextView(this);
        secondaryTitle.setTextSize(16f);
        secondaryTitle.setGravity(Gravity.CENTER);
        secondaryTitle.setTextColor(ColorResolver.getColor(this, AppColors.title_default));
        // The TextSwitcher cycles between these two TextViews each time setText is called.
        tsTitle.addView(primaryTitle);
        tsTitle.addView(secondaryTitle);

        Clicks.setOnClick(btnPinLength, presenter::resetPin);
        ActivitySetup.apply(this);

        // After the activity is recreated, a PinLengthDialog restored under the same tag is looked
        // up and given the length callback again, since showSuccess sets it only on the instance
        // it creates.
        PinLengthDialog dialog = (PinLengthDialog) getSupportFragmentManager().findFragmentByTag("select_pin_length_tag");
        if (dialog != null) {
            dialog.setOnLengthSelected(presenter::showErrorMessage);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Hides the keyboard first so it does not stay open over the previous screen.
        pinInputView.hideKeyboard();
        onBackPressed();
        return true;
    }

    private String getPinArg() {
        return getIntent().getStringExtra("pin_arg");
    }

    @InjectPresenter
    ChangePinPresenter presenter;

    @ProvidePresenter
    ChangePinPresenter createChangePinPresenter() {
        return AppComponentHolder.INSTANCE.getSettingsComponent2().changePinPresenter();
    }
}
