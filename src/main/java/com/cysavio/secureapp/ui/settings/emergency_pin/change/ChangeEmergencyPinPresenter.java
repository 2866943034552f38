package com.cysavio.secureapp.ui.settings.emergency_pin.change;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import unnamed.ChangeEmergencyPinView;
import unnamed.ErrorParser;
import unnamed.PinRepository;
import unnamed.PinUnlockFlow;
import unnamed.StringChecks;
import unnamed.fy;
import unnamed.kx2;

@InjectViewState
public class ChangeEmergencyPinPresenter extends MvpPresenter<ChangeEmergencyPinView> {

    private final PinUnlockFlow settingsRepository;
    private final PinRepository pinRepository;
    private final kx2 scheduler;
    private final ErrorParser errorHandler;

    private final fy disposables = new fy();

    private String newPin;

    public ChangeEmergencyPinPresenter(
            PinUnlockFlow settingsRepository,
            PinRepository pinRepository,
            kx2 scheduler,
            ErrorParser errorHandler
    ) {
        this.settingsRepository = settingsRepository;
        this.pinRepository = pinRepository;
        this.scheduler = scheduler;
        this.errorHandler = errorHandler;
    }

    /**
     * Two-step entry: a null newPin marks the first entry. A first entry equal to the main
     * password is rejected with a dialog and newPin stays null, so the next entry counts as a
     * first entry again.
     */
    void onPinEntered(String pin) {
        if (newPin == null) {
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
        // On a mismatch newPin is kept, so the next entry is checked against the same first PIN.
        if (!StringChecks.areEqual(newPin, pin)) {
            getViewState().showStartScreen();
            return;
        }

        getViewState().setProgressVisible(true);
        // Progress is shown until onPinChangeSuccess hides it. onPinChanged then closes the screen
        // with RESULT_OK.
        disposables.a(pinRepository.savePin(pin)
                .B(scheduler)
                .i(this::onPinChangeSuccess)
                .z(this::onPinChanged, errorHandler::handleError));
    }

    private void onPinChangeSuccess() throws Throwable {
        getViewState().setProgressVisible(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.g();
    }

    @Override
    protected void onFirstViewAttach() {
        // Loads the PIN status for the title first and observes lock changes last.
        super.onFirstViewAttach();
        observePinStatus();
        getViewState().showAttemptsLeft(settingsRepository.getAttemptCount());
        getViewState().showPinInput();
        observeSettingChanges();
    }

    private void observePinStatus() {
        disposables.a(pinRepository.loadPin()
                .z(scheduler)
                .x(this::onPinStatusLoaded, this::onPinStatusError));
    }

    private void onPinStatusLoaded(String pin) throws Throwable {
        // A null PIN leaves the title unchanged. A load error shows the set-PIN title.
        if (pin != null) {
            getViewState().setPinEnabled(true);
        }
    }

    private void onPinStatusError(Throwable error) throws Throwable {
        getViewState().setPinEnabled(false);
    }

    private void onPinChanged() {
        getViewState().showCardLocked();
    }

    private void observeSettingChanges() {
        disposables.a(settingsRepository.observeLocked()
                .i0(scheduler)
                .m0(this::onSettingChanged));
    }

    /**
     * Unlocking closes the screen the same way a saved PIN does.
     */
    private void onSettingChanged(boolean locked) {
        if (!locked) {
            getViewState().showCardLocked();
        }
    }
}
