package com.cysavio.secureapp.ui.settings.emergency_pin;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import unnamed.EmergencyPinView;
import unnamed.ErrorParser;
import unnamed.PinRepository;
import unnamed.PinUnlockFlow;
import unnamed.fy;
import unnamed.kx2;

@InjectViewState
public class EmergencyPinSettingsPresenter extends MvpPresenter<EmergencyPinView> {

    private final PinUnlockFlow settingsRepository;
    private final PinRepository pinRepository;
    private final kx2 scheduler;
    private final ErrorParser errorHandler;

    private fy disposables = new fy();

    public EmergencyPinSettingsPresenter(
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
     * Pushes every PIN-enabled value to the view on the scheduler. Errors are only reported.
     */
    private void subscribePinState() {
        disposables.a(pinRepository.observePinEnabled()
                .i0(scheduler)
                .n0(getViewState()::setEmergencyPinEnabled, errorHandler::reportError));
    }

    /**
     * Closes the screen once the lock state reports unlocked.
     */
    private void subscribeSettingChanges() {
        disposables.a(settingsRepository.observeLocked()
                .i0(scheduler)
                .m0(this::onPinStateChanged));
    }

    /**
     * Saving null clears the emergency PIN. Success needs no callback; failures go to handleError.
     */
    void removePin() {
        disposables.a(pinRepository.savePin(null)
                .B(scheduler)
                .z(EmergencyPinSettingsPresenter::emptyAction, errorHandler::handleError));
    }

    private static void emptyAction() throws Throwable {
    }

    private void onPinStateChanged(boolean locked) {
        if (!locked) {
            getViewState().showEmergencyMessage();
        }
    }

    /**
     * Removing requires confirming the PIN first. Enabling opens the change screen directly.
     */
    void onPinToggleClicked() {
        if (pinRepository.isPinEnabled()) {
            getViewState().hideEmergency();
        } else {
            getViewState().showEmergencyScreen();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes both subscriptions so no callback reaches the view after destruction.
        disposables.g();
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        subscribePinState();
        subscribeSettingChanges();
    }

}
