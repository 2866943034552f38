package com.cysavio.secureapp.ui.settings.general;

import com.cysavio.secureapp.ui.settings.general.view.ToggleState;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import unnamed.ErrorParser;
import unnamed.OnboardingStateManager;
import unnamed.SettingsRepository;
import unnamed.PinUnlockFlow;
import unnamed.RxUtils;
import unnamed.BiometricUnlock;
import unnamed.SettingsView;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

@InjectViewState
public class SettingsPresenter extends MvpPresenter<SettingsView> {

    private final PinUnlockFlow authStore;
    private final SettingsRepository displaySettings;
    private final BiometricUnlock lockStore;
    private final OnboardingStateManager securityManager;
    private final Scheduler uiScheduler;
    private final ErrorParser errorLogger;

    private final CompositeDisposable disposables = new CompositeDisposable();

    private final CompositeDisposable viewDisposables = new CompositeDisposable();

    /**
     * Holds the last request from startFingerprintCheck or startFingerprintEnroll. A new request
     * passes the old one to RxUtils.c before replacing it.
     */
    private Disposable pendingRequest;

    public SettingsPresenter(
            PinUnlockFlow authStore,
            SettingsRepository displaySettings,
            BiometricUnlock lockStore,
            OnboardingStateManager securityManager,
            Scheduler uiScheduler,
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
        disposables.dispose();
        viewDisposables.dispose();
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // 0 hides every onboarding layout until observeState() emits.
        getViewState().showOnboardState(0);
        bindEmergencyPinLabel();
        bindBurglarLabel();
        bindFaceDownLabel();
        bindLockLabel();
        observeLockIcons();
        observeSecurityMode();
    }

    /**
     * The PIN and fingerprint labels are read on every attach: both change on other screens, and
     * the hub shows them as they stand when the user comes back to it.
     */
    @Override
    public void attachView(SettingsView view) {
        super.attachView(view);
        viewDisposables.clear();
        observeFingerprintToggle();
        observeEraseDataLabel();
    }

    /**
     * Order matters: isFingerprintEnabled() is checked before hasPin(), and the PIN setup screen opens only when both are
     * false.
     */
    void onFingerprintSwitched() {
        if (authStore.isFingerprintEnabled()) {
            startFingerprintEnroll();
        } else if (authStore.hasPin()) {
            getViewState().startFingerprintSensorCheck();
        } else {
            getViewState().startSetupPinScreenForFingerprint();
        }
    }

    /**
     * authStore.hasPin() is checked before lockStore.isEnabled(), so the PIN dialog wins when both fail. The
     * request code brings a successful result back to this method.
     */
    void onEraseDataRequest() {
        if (!authStore.hasPin()) {
            getViewState().showEnablePinDialog();
        } else if (!lockStore.isEnabled()) {
            getViewState().showSubscriptionDialog(SettingsActivity.ERASE_DATA_REQUEST_CODE);
        } else {
            getViewState().showEraseDataScreen();
        }
    }

    void onPinSetupRequest() {
        if (!authStore.hasPin()) {
            getViewState().showEnablePinDialog();
        } else if (!lockStore.isEnabled()) {
            getViewState().showSubscriptionDialog(SettingsActivity.PIN_SETUP_REQUEST_CODE);
        } else {
            getViewState().showEmergencyPinScreen();
        }
    }

    /**
     * This method and onCheckFingerprintSetup check only lockStore.isEnabled(). No PIN is needed.
     */
    void onFaceDownRequest() {
        if (!lockStore.isEnabled()) {
            getViewState().showSubscriptionDialog(SettingsActivity.FACE_DOWN_REQUEST_CODE);
        } else {
            getViewState().showFaceDownLockScreen();
        }
    }

    /**
     * On success this opens the burglar-photo settings screen.
     */
    void onCheckFingerprintSetup() {
        if (!lockStore.isEnabled()) {
            getViewState().showSubscriptionDialog(SettingsActivity.CHECK_FINGERPRINT_CODE);
        } else {
            getViewState().showBurglarPhotoSettingsScreen();
        }
    }

    void startFingerprintCheck() {
        // showPinState runs before subscribing, so the toggle stays locked while enableFingerprint() runs.
        // enableFingerprintToggle then sets it to true and unlocks it.
        RxUtils.c(pendingRequest, disposables);
        getViewState().showPinState();

        pendingRequest = authStore
                .enableFingerprint()
                .observeOn(uiScheduler)
                .subscribe(this::enableFingerprintToggle, errorLogger::handleError);
        disposables.add(pendingRequest);

    }

    void onPinChangeResult() {
        getViewState().startFingerprintSensorCheck();
    }

    void onLockDelayClick() {
        if (!authStore.hasPin()) {
            getViewState().showEnablePinDialog();
        } else {
            getViewState().showLockDelayScreen();
        }
    }

    /**
     * Same sequence as startFingerprintCheck, but using disableFingerprint() and ending with the toggle set to
     * false.
     */
    private void startFingerprintEnroll() {
        RxUtils.c(pendingRequest, disposables);
        getViewState().showPinState();

        pendingRequest = authStore
                .disableFingerprint()
                .observeOn(uiScheduler)
                .subscribe(this::disableFingerprintToggle, errorLogger::handleError);
        disposables.add(pendingRequest);
    }

    private void enableFingerprintToggle() throws Exception {
        getViewState().setPinState(true);
    }

    private void disableFingerprintToggle() throws Exception {
        getViewState().setPinState(false);
    }

    /**
     * Feeds the burglar-photo label from observeBurglarPhotoEnabled() and lockStore.observeAvailable(). lockStore.observeAvailable() also feeds every
     * other label and observeLockIcons.
     */
    private void bindLockLabel() {
        disposables.add(Observable.combineLatest(this.displaySettings.observeBurglarPhotoEnabled(), lockStore.observeAvailable(), ToggleState::fromFlags)
                .observeOn(uiScheduler)
                .subscribe(getViewState()::showBurglarPhotoEnabledState, errorLogger::handleError)
        );
    }

    /**
     * Feeds the erase-data label from observeEraseDataEnabled().
     */
    private void bindBurglarLabel() {
        disposables.add(Observable.combineLatest(this.displaySettings.observeEraseDataEnabled(), lockStore.observeAvailable(), ToggleState::fromFlags)
                .observeOn(uiScheduler)
                .subscribe(getViewState()::showEraseDataEnabledState, errorLogger::handleError)
        );
    }

    private void bindFaceDownLabel() {
        disposables.add(Observable.combineLatest(this.displaySettings.observeFaceDownLock(), lockStore.observeAvailable(), ToggleState::fromFlags)
            .observeOn(uiScheduler)
            .subscribe(getViewState()::showFaceDownLockEnabledState, errorLogger::handleError)
        );
    }

    /**
     * Feeds the emergency-PIN enabled label from observeEmergencyPinEnabled().
     */
    private void bindEmergencyPinLabel() {
        disposables.add(Observable.combineLatest(this.displaySettings.observeEmergencyPinEnabled(), lockStore.observeAvailable(), ToggleState::fromFlags)
            .observeOn(uiScheduler)
            .subscribe(getViewState()::showEmergencyPinEnabledState, errorLogger::handleError)
        );
    }

    private void observeFingerprintToggle() {
        viewDisposables.add(this.authStore
                .observeFingerprintEnabled()
                .observeOn(uiScheduler)
                .subscribe(getViewState()::setPinState, errorLogger::handleError)
        );
    }

    /**
     * Sets the emergency PIN state text from authStore.observePinEnabled().
     */
    private void observeEraseDataLabel() {
        viewDisposables.add(this.authStore
                .observePinEnabled()
                .observeOn(uiScheduler)
                .subscribe(getViewState()::showEmergencyPinState, errorLogger::handleError)
        );
    }

    private void observeSecurityMode() {
        disposables.add(this.securityManager
                .observeState()
                .observeOn(uiScheduler)
                .subscribe(getViewState()::showOnboardState)
        );
    }

    private void observeLockIcons() {
        disposables.add(lockStore.observeAvailable()
                .observeOn(uiScheduler)
                .subscribe(getViewState()::showSubscriptionActiveState, errorLogger::handleError)
        );
    }

    public void onRestartRequest() {
        this.securityManager.advanceToStep7();
    }

    /**
     * True unless getOnboardStatus() is 5 or 6. SettingsActivity ignores back while this is false.
     */
    public boolean isIdleMode() {
        return securityManager.getOnboardStatus() != 5 &&
                securityManager.getOnboardStatus() != 6;
    }
}
