package com.cysavio.secureapp.ui.settings.erase_data;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import unnamed.ErrorParser;
import unnamed.EraseDataView;
import unnamed.PinRepository;
import unnamed.PinUnlockFlow;
import unnamed.fy;
import unnamed.kx2;

/**
 * Keeps the switch in step with securitySettings.j() and closes the screen when eraseDataStore.v()
 * emits false.
 */
@InjectViewState
public class EraseDataSettingsPresenter extends MvpPresenter<EraseDataView> {

    private final PinUnlockFlow eraseDataStore;
    private final PinRepository securitySettings;
    private final kx2 uiScheduler;
    private final ErrorParser errorLogger;

    private fy disposables = new fy();

    public EraseDataSettingsPresenter(
            PinUnlockFlow eraseDataStore,
            PinRepository securitySettings,
            kx2 uiScheduler,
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
        this.disposables.g();
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // The first position is set without animation, and before any stream is subscribed, so the
        // screen opens already in place.
        getViewState().showEraseDataState(securitySettings.r(), false);

        subscribeEraseDataState();
        subscribeEraseFlag();
    }


    private void subscribeEraseDataState() {
        this.disposables.a(this.securitySettings
                .j()
                .i0(uiScheduler)
                .n0(this::applySwitchState, errorLogger::b)
        );
    }

    /**
     * Closes the screen as soon as v() emits false. True values change nothing.
     */
    private void subscribeEraseFlag() {
        this.disposables.a(this.eraseDataStore
                .v()
                .i0(uiScheduler)
                .m0(this::closeIfEraseDisabled)
        );
    }

    void onPinVerified() {
        securitySettings.F(false);
    }

    /**
     * When r() is true, PIN input must succeed first, and F(false) runs only from onPinVerified.
     * When r() is false, F(true) is applied at once with no PIN.
     */
    void onEraseSwitchClick() {
        if (securitySettings.r()) {
            getViewState().openPinInput();
        } else {
            securitySettings.F(true);
        }
    }

    private void applySwitchState(Boolean eraseDataEnabled) throws Throwable {
        getViewState().showEraseDataState(eraseDataEnabled, true);
    }

    private void closeIfEraseDisabled(boolean eraseDataEnabled) {
        if (!eraseDataEnabled) {
            getViewState().close();
        }
    }
}
