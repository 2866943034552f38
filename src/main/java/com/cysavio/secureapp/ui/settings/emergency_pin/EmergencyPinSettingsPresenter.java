/*
 * Drives the emergency PIN settings screen. On the first view attach it subscribes to two streams.
 * Each value from the repository's PIN-enabled stream goes to setEmergencyPinEnabled. The lock
 * flow's locked stream closes the screen when it reports unlocked. Both subscriptions, and any PIN
 * removal, share one CompositeDisposable that onDestroy disposes.
 */
package com.cysavio.secureapp.ui.settings.emergency_pin;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import unnamed.EmergencyPinView;
import unnamed.ErrorParser;
import unnamed.PinRepository;
import unnamed.PinUnlockFlow;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;

@InjectViewState
public class EmergencyPinSettingsPresenter extends MvpPresenter<EmergencyPinView> {

    private final PinUnlockFlow settingsRepository;
    private final PinRepository pinRepository;
    private final Scheduler scheduler;
    private final ErrorParser errorHandler;

    private CompositeDisposable disposables = new CompositeDisposable();

    public EmergencyPinSettingsPresenter(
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

    private void subscribePinState() {
        // observeOn moves the view updates and errors onto the injected scheduler.
        disposables.add(pinRepository.observePinEnabled()
                .observeOn(scheduler)
                .subscribe(getViewState()::setEmergencyPinEnabled, errorHandler::handleError));
    }

    private void subscribeSettingChanges() {
        disposables.add(settingsRepository.observeLocked()
                .observeOn(scheduler)
                .subscribe(this::onPinStateChanged));
    }

    void removePin() {
        // Saving null is how the PIN is removed.
        disposables.add(pinRepository.savePin(null)
                .subscribeOn(scheduler)
                .subscribe(EmergencyPinSettingsPresenter::emptyAction, errorHandler::handleError));
    }

    private static void emptyAction() throws Exception {
    }

    private void onPinStateChanged(boolean locked) {
        if (!locked) {
            getViewState().showEmergencyMessage();
        }
    }

    void onPinToggleClicked() {
        // Reads the state at the moment of the click rather than the last streamed value.
        if (pinRepository.isPinEnabled()) {
            getViewState().hideEmergency();
        } else {
            getViewState().showEmergencyScreen();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A disposed CompositeDisposable disposes anything added later, so nothing should
        // subscribe after onDestroy.
        disposables.dispose();
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        subscribePinState();
        subscribeSettingChanges();
    }

}
