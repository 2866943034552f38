package com.cysavio.secureapp.ui.settings.pin;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import unnamed.AppScheduler;
import unnamed.DisposableSet;
import unnamed.DisposableUtils;
import unnamed.ErrorParser;
import unnamed.OnboardingStateManager;
import unnamed.PinCodeView;
import unnamed.PinInteractor;
import unnamed.PinUnlockFlow;
import unnamed.SubscriptionHandle;

/**
 * View commands go through the state from PinSettingsPresenter$$ViewStateProvider, so a reattached
 * view gets them replayed.
 */
@InjectViewState
public class PinSettingsPresenter extends MvpPresenter<PinCodeView> {

    private final PinUnlockFlow pinManager;
    private final PinInteractor pinChecker;
    private final OnboardingStateManager settingsTracker;
    private final AppScheduler scheduler;
    private final ErrorParser errorHandler;

    /**
     * Held apart from disposables so that a new changePin can cancel the previous one.
     */
    private SubscriptionHandle pinDisposable;
    private DisposableSet disposables = new DisposableSet();


    public PinSettingsPresenter(PinUnlockFlow pinManager,
                                PinInteractor pinChecker,
                                OnboardingStateManager settingsTracker,
                                AppScheduler scheduler,
                                ErrorParser errorHandler) {
        this.pinManager = pinManager;
        this.pinChecker = pinChecker;
        this.settingsTracker = settingsTracker;
        this.scheduler = scheduler;
        this.errorHandler = errorHandler;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    /**
     * Runs when changePin completes without error and sets the view to the disabled state.
     */
    private void onPinChangeFailed() throws Throwable {
        getViewState().setPinEnabled(false);
    }

    /**
     * The switch state follows the lock stream and is delivered on scheduler. It is added to
     * disposables so onDestroy stops it.
     */
    private void observePinState() {
        SubscriptionHandle stateDisposable = pinManager
                .observeLocked()
                .observeOn(scheduler)
                .subscribe(getViewState()::setPinEnabled, errorHandler::handle);
        disposables.add(stateDisposable);
    }

    @Override
    protected void onFirstViewAttach() {
        // Moxy calls this once per presenter, not on every view recreation.
        super.onFirstViewAttach();
        observePinState();
        settingsTracker.advanceToStep6();
    }

    void onChangePinClicked() {
        boolean hasPin = pinChecker.isPinSet();
        // With a PIN already set, the user confirms a dialog first. Otherwise input opens directly
        // with the change request code.
        if (hasPin) {
            getViewState().showProgress();
        } else {
            getViewState().showSuccess();
        }
    }

    void onEnablePinClicked() {
        boolean hasKey = pinManager.isKeyPresent();
        // With a key present, input opens with the enable request code. Otherwise the new-PIN
        // screen opens.
        if (hasKey) {
            getViewState().showError();
        } else {
            getViewState().hideProgress();
        }
    }

    void changePin(String pinParam) {
        getViewState().showPinCodeDialog();
        // Drops any pending change, so only the latest request updates the view.
        DisposableUtils.disposeSafely(pinDisposable);
        pinDisposable = pinManager.changePin(pinParam, null)
                .observeOn(scheduler)
                .subscribe(this::onPinChangeFailed, errorHandler::handle);
    }
}
