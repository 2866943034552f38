package com.cysavio.secureapp.ui.settings.erase_data;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import unnamed.ErrorParser;
import unnamed.EraseDataView;
import unnamed.PinRepository;
import unnamed.PinUnlockFlow;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Keeps the switch in step with securitySettings.observeEraseDataEnabled() and closes the screen when
 * eraseDataStore.observePinEnabled() emits false.
 */
@InjectViewState
public class EraseDataSettingsPresenter extends MvpPresenter<EraseDataView> {

    private final PinUnlockFlow eraseDataStore;
    private final PinRepository securitySettings;
    private final Scheduler uiScheduler;
    private final ErrorParser errorLogger;

    private CompositeDisposable disposables = new CompositeDisposable();

    public EraseDataSettingsPresenter(
            PinUnlockFlow eraseDataStore,
            PinRepository securitySettings,
            Scheduler uiScheduler,
            ErrorParser errorLogger
    ) {
        this.eraseDataStore = eraseDataStore;
        this.securitySettings = securitySettings;
        this.uiScheduler = uiScheduler;
        this.errorLogger = errorLogger;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        this.disposables.dispose();
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // The first position is set without animation, and before any stream is subscribed, so the
        // screen opens already in place.
        getViewState().showEraseDataState(securitySettings.isEraseDataEnabled(), false);

        subscribeEraseDataState();
        subscribeEraseFlag();
    }


    private void subscribeEraseDataState() {
        this.disposables.add(this.securitySettings
                .observeEraseDataEnabled()
                .observeOn(uiScheduler)
                .subscribe(this::applySwitchState, errorLogger::handleError)
        );
    }

    /**
     * Closes the screen as soon as observePinEnabled() emits false. True values change nothing.
     */
    private void subscribeEraseFlag() {
        this.disposables.add(this.eraseDataStore
                .observePinEnabled()
                .observeOn(uiScheduler)
                .subscribe(this::closeIfEraseDisabled)
        );
    }

    void onPinVerified() {
        securitySettings.setEraseDataEnabled(false);
    }

    /**
     * When it is on, PIN input must succeed first, and turning it off runs only from onPinVerified.
     * When it is off, it is turned on at once with no PIN.
     */
    void onEraseSwitchClick() {
        if (securitySettings.isEraseDataEnabled()) {
            getViewState().openPinInput();
        } else {
            securitySettings.setEraseDataEnabled(true);
        }
    }

    private void applySwitchState(Boolean eraseDataEnabled) throws Exception {
        getViewState().showEraseDataState(eraseDataEnabled, true);
    }

    private void closeIfEraseDisabled(boolean eraseDataEnabled) {
        if (!eraseDataEnabled) {
            getViewState().close();
        }
    }
}
