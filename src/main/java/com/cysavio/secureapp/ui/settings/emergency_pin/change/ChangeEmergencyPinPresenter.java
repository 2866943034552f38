/*
 * Runs the two-step entry of a new emergency PIN. While newPin is null, an entry counts as a first
 * entry. One that matches the lock flow's password only shows the updated dialog; any other is
 * kept and the view moves to confirmation. A later entry is compared with the kept one, and a
 * match is saved with progress shown until the save ends. On first attach it loads the stored PIN
 * for the title, shows the attempt count and the input, and watches the locked stream.
 */
package com.cysavio.secureapp.ui.settings.emergency_pin.change;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import unnamed.ChangeEmergencyPinView;
import unnamed.ErrorParser;
import unnamed.PinRepository;
import unnamed.PinUnlockFlow;
import unnamed.StringUtil;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;

@InjectViewState
public class ChangeEmergencyPinPresenter extends MvpPresenter<ChangeEmergencyPinView> {

    private final PinUnlockFlow settingsRepository;
    private final PinRepository pinRepository;
    private final Scheduler scheduler;
    private final ErrorParser errorHandler;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Stays set after a mismatch, so each later entry is compared with the same first PIN.
     */
    private String newPin;

    public ChangeEmergencyPinPresenter(
            PinUnlockFlow settingsRepository,
            PinRepository pinRepository,
            Scheduler scheduler,
            ErrorParser errorHandler
    ) {
        this.settingsRepository = settingsRepository;
        this.pinRepository = pinRepository;
        this.scheduler = scheduler;
        this.errorHandler = errorHandler;
    }

    void onPinEntered(String pin) {
        if (newPin == null) {
            // For example, an entry equal to the password is not stored, and newPin stays null.
            if (settingsRepository.matchesPassword(pin)) {
                getViewState().showCardUpdated();
            } else {
                saveNewPin(pin);
            }
        } else {
            confirmPin(pin);
        }
    }

    private void saveNewPin(String pin) {
        newPin = pin;
        getViewState().hidePinInput();
    }

    private void confirmPin(String pin) {
        if (!StringUtil.areEqual(newPin, pin)) {
            // The view flags the error and nothing is saved.
            getViewState().showStartScreen();
            return;
        }

        getViewState().setProgressVisible(true);
        disposables.add(pinRepository.savePin(pin)
                .subscribeOn(scheduler)
                .doOnTerminate(this::onPinChangeSuccess)
                .subscribe(this::onPinChanged, errorHandler::handleError));
    }

    private void onPinChangeSuccess() throws Exception {
        getViewState().setProgressVisible(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        observePinStatus();
        getViewState().showAttemptsLeft(settingsRepository.getAttemptCount());
        getViewState().showPinInput();
        observeSettingChanges();
    }

    private void observePinStatus() {
        // A stored PIN sets the change title and an error sets the set title; a null value calls
        // nothing.
        disposables.add(pinRepository.loadPin()
                .subscribeOn(scheduler)
                .subscribe(this::onPinStatusLoaded, this::onPinStatusError));
    }

    private void onPinStatusLoaded(String pin) throws Exception {
        if (pin != null) {
            getViewState().setPinEnabled(true);
        }
    }

    private void onPinStatusError(Throwable error) throws Exception {
        getViewState().setPinEnabled(false);
    }

    private void onPinChanged() {
        getViewState().showCardLocked();
    }

    private void observeSettingChanges() {
        disposables.add(settingsRepository.observeLocked()
                .observeOn(scheduler)
                .subscribe(this::onSettingChanged));
    }

    private void onSettingChanged(boolean locked) {
        // When the lock flow reports unlocked, the screen closes just as it does after a save.
        if (!locked) {
            getViewState().showCardLocked();
        }
    }
}
