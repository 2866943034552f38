/*
 * Presenter behind the PIN settings screen. When the first view attaches, it subscribes to
 * pinManager.observeLocked, delivering each value on scheduler to setPinEnabled, and it advances
 * the settings tracker. The two click handlers pick a view command from pinChecker.isPinSet or
 * pinManager.isKeyPresent. changePin runs pinManager.changePin and reports the PIN as disabled on
 * completion. onDestroy disposes both the subscription set and the pending change.
 */
package com.cysavio.secureapp.ui.settings.pin;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.DisposableUtils;
import unnamed.ErrorParser;
import unnamed.OnboardingStateManager;
import unnamed.PinCodeView;
import unnamed.PinInteractor;
import unnamed.PinUnlockFlow;
import io.reactivex.disposables.Disposable;

@InjectViewState
public class PinSettingsPresenter extends MvpPresenter<PinCodeView> {

    private final PinUnlockFlow pinManager;
    private final PinInteractor pinChecker;
    private final OnboardingStateManager settingsTracker;
    private final Scheduler scheduler;
    private final ErrorParser errorHandler;

    /**
     * Holds only the latest changePin subscription; it is kept apart from disposables so it can be
     * replaced.
     */
    private Disposable pinDisposable;
    private CompositeDisposable disposables = new CompositeDisposable();


    public PinSettingsPresenter(PinUnlockFlow pinManager,
                                PinInteractor pinChecker,
                                OnboardingStateManager settingsTracker,
                                Scheduler scheduler,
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
        DisposableUtils.disposeSafely(pinDisposable);
    }

    /**
     * Completion callback of changePin's subscription: it turns the PIN off on the view.
     */
    private void onPinChangeFailed() throws Exception {
        getViewState().setPinEnabled(false);
    }

    private void observePinState() {
        Disposable stateDisposable = pinManager
                .observeLocked()
                .observeOn(scheduler)
                .subscribe(getViewState()::setPinEnabled, errorHandler::handleError);
        disposables.add(stateDisposable);
    }

    /**
     * Moxy calls this once, when the first view attaches, so the state observer is not added again
     * when the view re-attaches.
     */
    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        observePinState();
        settingsTracker.advanceToStep6();
    }

    /**
     * Example: with a PIN set, the view gets showProgress; otherwise it gets showSuccess.
     */
    void onChangePinClicked() {
        boolean hasPin = pinChecker.isPinSet();
        if (hasPin) {
            getViewState().showProgress();
        } else {
            getViewState().showSuccess();
        }
    }

    void onEnablePinClicked() {
        boolean hasKey = pinManager.isKeyPresent();
        if (hasKey) {
            getViewState().showError();
        } else {
            getViewState().hideProgress();
        }
    }

    void changePin(String pinParam) {
        getViewState().showPinCodeDialog();
        // Cancels an earlier change still in flight, so only one runs at a time and its callbacks
        // cannot reach the view later.
        DisposableUtils.disposeSafely(pinDisposable);
        pinDisposable = pinManager.changePin(pinParam, null)
                .observeOn(scheduler)
                .subscribe(this::onPinChangeFailed, errorHandler::handleError);
    }
}
