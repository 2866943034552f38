package com.cysavio.secureapp.ui.settings.general;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.cysavio.secureapp.ui.settings.burglar_photo.BurglarPhotoSettingsActivity;
import com.cysavio.secureapp.ui.settings.emergency_pin.EmergencyPinSettingsActivity;
import com.cysavio.secureapp.ui.settings.face_down_lock.FaceDownLockSettingsActivity;
import com.cysavio.secureapp.ui.settings.general.view.ToggleState;
import com.cysavio.secureapp.ui.settings.lock_delay.LockActivity;
import com.cysavio.secureapp.ui.settings.pin.PinSettingsActivity;
import com.cysavio.secureapp.ui.settings.pin.change.ChangePinActivity;

import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

import unnamed.AppComponentHolder;
import unnamed.AppStrings;
import unnamed.BaseActivity;
import unnamed.FingerprintAuthenticator;
import unnamed.Clicks;
import unnamed.ColorRes;
import unnamed.DrawableRes;
import unnamed.SettingsHubBinding;
import unnamed.SettingsView;
import unnamed.ShakeDetector;
import unnamed.UiExtensionsKt;
import unnamed.UiUtils;
import unnamed.ViewUtils2;

/**
 * Settings hub. Most rows go through presenter checks before opening their screen.
 */
@SuppressLint("Registered")
public class SettingsActivity extends BaseActivity implements SettingsView {

    /**
     * Codes must stay distinct, because onActivityResult picks the presenter call from the code
     * alone. All but CHANGE_PIN_REQUEST_CODE are handed to showSubscriptionDialog.
     */
    static final int CHANGE_PIN_REQUEST_CODE = 13;
    static final int PIN_SETUP_REQUEST_CODE = 16;
    static final int ERASE_DATA_REQUEST_CODE = 17;
    static final int FACE_DOWN_REQUEST_CODE = 18;
    static final int CHECK_FINGERPRINT_CODE = 23;

    @InjectPresenter
    SettingsPresenter presenter;

    private FingerprintAuthenticator fingerprintHelper;
    private SettingsHubBinding binding;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // On RESULT_OK each case reruns the presenter entry point that used that code, so its
        // checks run again rather than being assumed passed. Any other result is dropped.
        switch (requestCode) {
            case PIN_SETUP_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    presenter.onPinSetupRequest();
                }

                break;

            case ERASE_DATA_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    presenter.onEraseDataRequest();
                }

                break;


            case FACE_DOWN_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    presenter.onFaceDownRequest();
                }

                break;

            // This is the result of startSetupPinScreenForFingerprint. Success moves straight on
            // to the fingerprint sensor check.
            case CHANGE_PIN_REQUEST_CODE:

                if (resultCode == RESULT_OK) {
                    presenter.onPinChangeResult();
                }

                break;

            case CHECK_FINGERPRINT_CODE:
                if (resultCode == RESULT_OK) {
                    presenter.onCheckFingerprintSetup();
                }

                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back is ignored while isIdleMode is false, which is when the presenter reports 5 or 6, the
     * values showOnboardState checks. onSupportNavigateUp comes here too, so the up arrow is
     * blocked as well.
     */
    @Override
    public void onBackPressed() {

        if (presenter.isIdleMode()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettingsHubBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
        fingerprintHelper = AppComponentHolder.INSTANCE.getAppComponent().fingerprintAuthenticator();

        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // hasFingerprintSupport returns false in this class, so these views stay hidden unless a
        // subclass overrides it. Android O or later is required as well.
        if (hasFingerprintSupport() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.textFieldTwo.setVisibility(View.VISIBLE);
            binding.separatorFive.setVisibility(View.VISIBLE);
        } else {
            binding.textFieldTwo.setVisibility(View.GONE);
            binding.separatorFive.setVisibility(View.GONE);
        }

        binding.toggleSwitch.setVisibility(fingerprintHelper.hasFingerprints(this) ? View.VISIBLE : View.GONE);

        // INVISIBLE keeps the space of these rows in the layout, unlike the GONE used for the
        // fingerprint row.
        int sensorVisibility = ShakeDetector.a(this) ? View.VISIBLE : View.INVISIBLE;
        binding.textFieldTwelve.setVisibility(sensorVisibility);
        binding.textFieldFourteen.setVisibility(sensorVisibility);
        binding.textFieldThirteen.setVisibility(sensorVisibility);
        binding.imageFour.setVisibility(sensorVisibility);
        binding.separatorThree.setVisibility(sensorVisibility);

        binding.textFieldThirteen.setText(getString(AppStrings.M1, UiUtils.getStringFromAttribute(this, ColorRes.b)));

        ViewUtils2.f(binding.scrollContainer, binding.includedToolbarLayout.b);

        SettingsActivity activity = this;
        // The lambdas reach private methods through activity. The presenter method references read
        // presenter now, so it must be injected before this point.
        Clicks.onClick(binding.textFieldSixteen,() -> activity.openChangeMasterPassword());
        Clicks.onClick(binding.textFieldTwo, this::onFingerprintIconClick);
        Clicks.onClick(binding.bannerFrame, () -> activity.openPinSettings());
        Clicks.onClick(binding.textFieldTwentyOne,presenter::onLockDelayClick);
        Clicks.onClick(binding.frameTwo, presenter::onFingerprintSwitched);
        Clicks.onClick(binding.frameThree, presenter::onEraseDataRequest);
        Clicks.onClick(binding.frameOne, presenter::onPinSetupRequest);
        Clicks.onClick(binding.frameFour, presenter::onFaceDownRequest);
        Clicks.onClick(binding.contentFrame, presenter::onCheckFingerprintSetup);
    }

    /**
     * Does nothing here. Like hasFingerprintSupport, it is protected and can be overridden.
     */
    protected void onFingerprintIconClick() {
    }

    protected boolean hasFingerprintSupport() {
        return false;
    }

    @Override
    public void startFingerprintSensorCheck() {

        // Any value other than these three does nothing.
        switch (fingerprintHelper.checkAvailability(this)) {
            case NO_FINGERPRINTS:
                showNoFingerprintsDialog();
                break;

            case NOT_BLOCKED:
                showFingerprintSetupDialog();
                break;

            case READY:
                presenter.startFingerprintCheck();
                break;
        }
    }

    /**
     * Locks the fingerprint toggle and shows the loader while a request runs. setPinState reverses
     * all three.
     */
    @Override
    public void showPinState() {
        binding.toggleSwitch.setEnabled(false);
        binding.frameTwo.setEnabled(false);
        binding.loadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEraseDataEnabledState(ToggleState state) {
        binding.textFieldEleven.setText(state.getMessageResId());
    }

    @Override
    public void showFaceDownLockEnabledState(ToggleState state) {
        binding.textFieldFourteen.setText(state.getMessageResId());
    }

    @Override
    public void showEmergencyPinEnabledState(ToggleState state) {
        binding.textFieldEight.setText(state.getMessageResId());
    }

    @Override
    public void showBurglarPhotoEnabledState(ToggleState state) {
        // Without camera permission the label shows AppStrings.c2 whatever the state is. This is
        // the same string showEmergencyPinState uses for false.
        boolean cameraPermissionGranted = UiExtensionsKt.hasCameraPermission(this);
        int messageId = cameraPermissionGranted ? state.getMessageResId() : AppStrings.c2;
        binding.textFieldFive.setText(messageId);
    }

    /**
     * The value is applied through ViewUtils2.n before the controls are re-enabled and the loader
     * hidden.
     */
    @Override
    public void setPinState(boolean enabled) {
        ViewUtils2.n(binding.toggleSwitch, enabled);

        binding.toggleSwitch.setEnabled(true);
        binding.frameTwo.setEnabled(true);
        binding.loadingIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * The positive button opens the new-PIN screen with startActivity, so nothing returns to
     * onActivityResult. The negative button only closes the dialog.
     */
    @Override
    public void showEnablePinDialog() {
        SettingsActivity activity = this;
        new AlertDialog.Builder(this)
                .setTitle(AppStrings.m)
                .setMessage(AppStrings.G1)
                .setNegativeButton(AppStrings.u, SettingsActivity::ignoreDialogClick)
                .setPositiveButton(AppStrings.v, (dialog, which) -> activity.onChangePinDialogClick(dialog, which))
                .show();
    }

    @Override
    public void showEmergencyPinState(boolean enabled) {
        binding.textFieldEighteen.setText(enabled ? AppStrings.d2 : AppStrings.c2);
    }

    @Override
    public void showEmergencyPinScreen() {
        startActivity(new Intent(this, EmergencyPinSettingsActivity.class));
    }

    @Override
    public void showLockDelayScreen() {
        startActivity(new Intent(this, LockActivity.class));
    }

    @ProvidePresenter
    SettingsPresenter createPresenter() {
        return AppComponentHolder.INSTANCE.getSettingsComponent2().settingsPresenter();
    }

    @Override
    public void showSubscriptionActiveState(boolean active) {
        // 0 sets no end drawable, so the icon shows on these four rows only while active is false.
        int drawable = active ? 0 : DrawableRes.n;

        binding.textFieldNine.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
        binding.textFieldSix.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
        binding.textFieldTwelve.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
        binding.textFieldThree.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
    }

    /**
     * The two fingerprint prompts differ only in their message. Their positive button opens the
     * system security settings, and the negative one only closes.
     */
    private void showFingerprintSetupDialog() {
        SettingsActivity activity = this;
        new AlertDialog.Builder(this)
                .setMessage(AppStrings.L)
                .setNegativeButton(AppStrings.u, null)
                .setPositiveButton(AppStrings.d1, (dialog, which) -> activity.openSecuritySettingsFromPrompt(dialog, which))
                .show();
    }

    private void openSecuritySettingsFromPrompt(DialogInterface dialog, int which) {
        startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }

    private void showNoFingerprintsDialog() {
        SettingsActivity activity = this;
        new AlertDialog.Builder(this)
                .setMessage(AppStrings.M)
                .setNegativeButton(AppStrings.u, null)
                .setPositiveButton(AppStrings.d1, (dialog, which) -> activity.openSecuritySettingsFromNoFingerprints(dialog, which))
                .show();
    }

    private void openSecuritySettingsFromNoFingerprints(DialogInterface dialog, int which) {
        Intent intentSettings = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        startActivity(intentSettings);
    }

    private void onChangePinDialogClick(DialogInterface dialog, int which) {
        openChangePin();
    }

    private static void ignoreDialogClick(DialogInterface dialog, int which) {
    }

    private static void ignoreFingerprintDialogClick(DialogInterface dialog, int which) {
    }

    private void openChangePin() {
        startActivity(ChangePinActivity.createNewPinIntent(this));
    }

    private void openPinSettings() {
        startActivity(new Intent(this, PinSettingsActivity.class));
    }

    @Override
    public void showEraseDataScreen() {
        startScreen("erase_data.EraseDataSettingsActivity", new Intent(), -1);
    }

    /**
     * Opens the paywall. requestCode is not passed on yet: the paywall opens without a result.
     */
    private void startLockFlow(int requestCode) {
        AppComponentHolder.INSTANCE.getAppComponent().premiumRouter().openPremium(this);
    }

    @Override
    public void showBurglarPhotoSettingsScreen() {
        startActivity(new Intent(this, BurglarPhotoSettingsActivity.class));
    }

    private void openChangeMasterPassword() {
        startScreen("password.ChangeMasterPasswordActivity", new Intent().putExtra("sync_on_complete_arg", true), -1);
    }

    @Override
    public void showFaceDownLockScreen() {
        startActivity(new Intent(this, FaceDownLockSettingsActivity.class));
    }

    /**
     * The negative button only closes. The positive one opens the paywall through startLockFlow,
     * with the requestCode this dialog received.
     */
    @Override
    public void showSubscriptionDialog(int requestCode) {
        SettingsActivity activity = this;
        new AlertDialog.Builder(this)
                .setTitle(AppStrings.m)
                .setMessage(AppStrings.l1)
                .setNegativeButton(AppStrings.u, SettingsActivity::ignoreFingerprintDialogClick)
                .setPositiveButton(AppStrings.o2, (dialog, which) -> activity.onOpenLockClick(requestCode, dialog, which))
                .show();
    }

    private void onOpenLockClick(int requestCode, DialogInterface dialog, int which) {
        startLockFlow(requestCode);
    }

    @Override
    public void startSetupPinScreenForFingerprint() {
        startActivityForResult(ChangePinActivity.createNewPinIntent(this), CHANGE_PIN_REQUEST_CODE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * 5 shows the bottom layout and its separator, and 6 shows the top layout with its restart
     * click. The footer divider shows for either value. Any other value hides all of them, as with
     * the 0 sent on first attach.
     */
    @Override
    public void showOnboardState(int onboardState) {
        boolean showFree = onboardState == 5;
        binding.bottomLayout.setVisibility(showFree? View.VISIBLE : View.GONE);
        binding.separatorOne.setVisibility(showFree? View.VISIBLE : View.GONE);

        boolean showTerminal = onboardState == 6;
        binding.topLayout.setVisibility(showTerminal ? View.VISIBLE : View.GONE);

        // The listener is set only for 6 and is never removed. For other values the layout holding
        // it is hidden.
        if (showTerminal) {
            SettingsActivity activity = this;
            binding.titleText.setOnClickListener((view) -> activity.onRestartClick(view));
        }

        binding.footerDivider.setVisibility(showFree || showTerminal ? View.VISIBLE : View.GONE);
    }

    private void onRestartClick(View view) {
        presenter.onRestartRequest();
    }

    // hub: the PIN, emergency PIN, erase-data and master-password screens are not in the build
    // yet, so they are opened by class name, and only once the manifest lists them.
    private void startScreen(String className, Intent intent, int requestCode) {
        intent.setClassName(this, "com.cysavio.secureapp.ui.settings." + className);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, requestCode);
        }
    }
}
