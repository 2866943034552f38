package com.cysavio.secureapp.ui.settings.general;

import com.cysavio.secureapp.ui.settings.general.view.ToggleState;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import unnamed.ErrorParser;
import unnamed.OnboardingStateManager;
import unnamed.PinRepository;
import unnamed.PinUnlockFlow;
import unnamed.RxUtils;
import unnamed.SecurityStore;
import unnamed.SettingsView;
import unnamed.Single2;
import unnamed.fy;
import unnamed.kx2;
import unnamed.zi0;

@InjectViewState
public class SettingsPresenter extends MvpPresenter<SettingsView> {

    private final PinUnlockFlow authStore;
    private final PinRepository displaySettings;
    private final SecurityStore lockStore;
    private final OnboardingStateManager securityManager;
    private final kx2 uiScheduler;
    private final ErrorParser errorLogger;

    private final fy disposables = new fy();

    /**
     * Holds the last request from startFingerprintCheck or startFingerprintEnroll. A new request
     * passes the old one to RxUtils.c before replacing it.
     */
    private zi0 pendingRequest;

    public SettingsPresenter(
            PinUnlockFlow authStore,
            PinRepository displaySettings,
            SecurityStore lockStore,
            OnboardingStateManager securityManager,
            kx2 uiScheduler,
            ErrorParser errorLogger
    ) {
        super();
        this.authStore = authStore;
        this.displaySettings = displaySettings;
        this.lockStore = lockStore;
        this.securityManager = securityManager;
        this.uiScheduler = uiScheduler;
        this.errorLogger = errorLogger;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.g();
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // 0 hides every onboarding layout until d() emits.
        getViewState().showOnboardState(0);
        observeFingerprintToggle();
        observeEraseDataLabel();
        bindEmergencyPinLabel();
        bindBurglarLabel();
        bindFaceDownLabel();
        bindLockLabel();
        observeLockIcons();
        observeSecurityMode();
    }

    /**
     * Order matters: B() is checked before F(), and the PIN setup screen opens only when both are
     * false.
     */
    void onFingerprintSwitched() {
        if (authStore.B()) {
            startFingerprintEnroll();
        } else if (authStore.F()) {
            getViewState().startFingerprintSensorCheck();
        } else {
            getViewState().startSetupPinScreenForFingerprint();
        }
    }

    /**
     * authStore.F() is checked before lockStore.F(), so the PIN dialog wins when both fail. The
     * request code brings a successful result back to this method.
     */
    void onEraseDataRequest() {
        if (!authStore.F()) {
            getViewState().showEnablePinDialog();
        } else if (!lockStore.F()) {
            getViewState().showSubscriptionDialog(SettingsActivity.ERASE_DATA_REQUEST_CODE);
        } else {
            getViewState().showEraseDataScreen();
        }
    }

    void onPinSetupRequest() {
        if (!authStore.F()) {
            getViewState().showEnablePinDialog();
        } else if (!lockStore.F()) {
            getViewState().showSubscriptionDialog(SettingsActivity.PIN_SETUP_REQUEST_CODE);
        } else {
            getViewState().showEmergencyPinScreen();
        }
    }

    /**
     * This method and onCheckFingerprintSetup check only lockStore.F(). No PIN is needed.
     */
    void onFaceDownRequest() {
        if (!lockStore.F()) {
            getViewState().showSubscriptionDialog(SettingsActivity.FACE_DOWN_REQUEST_CODE);
        } else {
            getViewState().showFaceDownLockScreen();
        }
    }

    /**
     * On success this opens the burglar-photo settings screen.
     */
    void onCheckFingerprintSetup() {
        if (!lockStore.F()) {
            getViewState().showSubscriptionDialog(SettingsActivity.CHECK_FINGERPRINT_CODE);
        } else {
            getViewState().showBurglarPhotoSettingsScreen();
        }
    }

    void startFingerprintCheck() {
        // showPinState runs before subscribing, so the toggle stays locked while k() runs.
        // enableFingerprintToggle then sets it to true and unlocks it.
        RxUtils.c(pendingRequest, disposables);
        getViewState().showPinState();

        pendingRequest = authStore
                .k()
                .s(uiScheduler)
                .z(this::enableFingerprintToggle, errorLogger::b);
        disposables.a(pendingRequest);

    }

    void onPinChangeResult() {
        getViewState().startFingerprintSensorCheck();
    }

    void onLockDelayClick() {
        if (!authStore.F()) {
            getViewState().showEnablePinDialog();
        } else {
            getViewState().showLockDelayScreen();
        }
    }

    /**
     * Same sequence as startFingerprintCheck, but using l() and ending with the toggle set to
     * false.
     */
    private void startFingerprintEnroll() {
        RxUtils.c(pendingRequest, disposables);
        getViewState().showPinState();

        pendingRequest = authStore
                .l()
                .s(uiScheduler)
                .z(this::disableFingerprintToggle, errorLogger::b);
        disposables.a(pendingRequest);
    }

    private void enableFingerprintToggle() throws Throwable {
        getViewState().setPinState(true);
    }

    private void disableFingerprintToggle() throws Throwable {
        getViewState().setPinState(false);
    }

    /**
     * Feeds the burglar-photo label from f() and lockStore.w(). lockStore.w() also feeds every
     * other label and observeLockIcons.
     */
    private void bindLockLabel() {
        disposables.a(Single2.l(this.displaySettings.f(), lockStore.w(), ToggleState::fromFlags)
                .i0(uiScheduler)
                .n0(getViewState()::showBurglarPhotoEnabledState, errorLogger::b)
        );
    }

    /**
     * Feeds the erase-data label from j().
     */
    private void bindBurglarLabel() {
        disposables.a(Single2.l(this.displaySettings.j(), lockStore.w(), ToggleState::fromFlags)
                .i0(uiScheduler)
                .n0(getViewState()::showEraseDataEnabledState, errorLogger::b)
        );
    }

    private void bindFaceDownLabel() {
        disposables.a(Single2.l(this.displaySettings.k(), lockStore.w(), ToggleState::fromFlags)
            .i0(uiScheduler)
            .n0(getViewState()::showFaceDownLockEnabledState, errorLogger::b)
        );
    }

    /**
     * Feeds the emergency-PIN enabled label from i().
     */
    private void bindEmergencyPinLabel() {
        disposables.a(Single2.l(this.displaySettings.i(), lockStore.w(), ToggleState::fromFlags)
            .i0(uiScheduler)
            .n0(getViewState()::showEmergencyPinEnabledState, errorLogger::b)
        );
    }

    private void observeFingerprintToggle() {
        disposables.a(this.authStore
                .s()
                .i0(uiScheduler)
                .n0(getViewState()::setPinState, errorLogger::b)
        );
    }

    /**
     * Sets the emergency PIN state text from authStore.v().
     */
    private void observeEraseDataLabel() {
        disposables.a(this.authStore
                .v()
                .i0(uiScheduler)
                .n0(getViewState()::showEmergencyPinState, errorLogger::b)
        );
    }

    private void observeSecurityMode() {
        disposables.a(this.securityManager
                .d()
                .i0(uiScheduler)
                .m0(getViewState()::showOnboardState)
        );
    }

    private void observeLockIcons() {
        disposables.a(lockStore.w()
                .i0(uiScheduler)
                .n0(getViewState()::showSubscriptionActiveState, errorLogger::b)
        );
    }

    public void onRestartRequest() {
        this.securityManager.m();
    }

    /**
     * True unless c() is 5 or 6. SettingsActivity ignores back while this is false.
     */
    public boolean isIdleMode() {
        return securityManager.c() != 5 &&
                securityManager.c() != 6;
    }
}
