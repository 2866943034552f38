package com.cysavio.secureapp.ui.start;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import unnamed.ValuePair;
import unnamed.KeysState;
import unnamed.fy;
import unnamed.ErrorCommand;
import unnamed.kx2;
import unnamed.KeyStorage;
import unnamed.RemoteSettingsSync;
import unnamed.ErrorType;
import unnamed.ErrorParser;
import unnamed.StartScreenView;
import unnamed.BiometricUnlock;

/**
 * Startup flow: either erase data or check the key state, then open the promote or main screen.
 */
@InjectViewState
public class StartScreenPresenter extends MvpPresenter<StartScreenView> {

    private final boolean eraseOnStart;
    private final boolean promoEnabled;
    private final KeyStorage keyStore;
    private final BiometricUnlock userSettings;
    private final RemoteSettingsSync schedulers;
    private final kx2 mainScheduler;
    private final ErrorParser errorMapper;

    private final fy disposables = new fy();

    public StartScreenPresenter(
            boolean eraseOnStart,
            boolean promoEnabled,
            KeyStorage keyStore,
            BiometricUnlock userSettings,
            RemoteSettingsSync schedulers,
            kx2 mainScheduler,
            ErrorParser errorMapper
    ) {
        this.eraseOnStart = eraseOnStart;
        this.promoEnabled = promoEnabled;
        this.keyStore = keyStore;
        this.userSettings = userSettings;
        this.schedulers = schedulers;
        this.mainScheduler = mainScheduler;
        this.errorMapper = errorMapper;
    }

    /**
     * The int that reaches navigateNext is used as the app version.
     */
    private void loadPublicKeys() {
        getViewState().showInitializing();

        disposables.a(
                keyStore.createKeys()
                        .c(schedulers.getAppVersion())
                        .s(mainScheduler)
                        .x(
                                this::navigateNext,
                                this::handleError
                        )
        );
    }

    /**
     * Each keys state is paired with getAppVersion() through ValuePair::new, so one callback gets
     * both.
     */
    private void checkEraseState() {
        disposables.a(
                keyStore.getKeysState()
                        .G(
                            schedulers.getAppVersion(),
                            ValuePair::new)
                        .s(mainScheduler)
                        .x(
                                this::handleEraseState,
                                this::handleKeysError
                        )
        );
    }

    private void startErase() {
        getViewState().showErasingData();

        disposables.a(
                keyStore.eraseData()
                    .c(schedulers.getAppVersion())
                    .s(mainScheduler)
                    .x(
                            this::navigateNext,
                            this::handleError
                    )
        );
    }

    /**
     * EXISTS continues; ERASE_DATA_INTERRUPTED restarts the erase. Any other state leaves the
     * screen as it is.
     */
    private void handleEraseState(ValuePair<KeysState, Integer> eraseState) {
        switch (eraseState.first) {
            case EXISTS:
                navigateNext(eraseState.second);
                break;
            case ERASE_DATA_INTERRUPTED:
                getViewState().showInitializing();
                startErase();
                break;
        }
    }

    /**
     * No public keys: they are created. Locked secure keys: startup continues as app version 2,
     * which never promotes. Anything else is shown as an error.
     */
    private void handleKeysError(Throwable error) {
        ErrorCommand command = errorMapper.parse(error);

        ErrorType errorType = command.getType();
        if (errorType == ErrorType.NO_PUBLIC_KEYS) {
            loadPublicKeys();
        } else if (errorType == ErrorType.SECURE_KEYS_LOCKED) {
            navigateNext(2);
        } else {
            getViewState().showError(command);
        }
    }

    /**
     * Promote only if enabled, appVersion is 1, there is no user data, and biometric unlock is off
     * or confirmed. For example, appVersion 2 always opens the main screen.
     */
    private void navigateNext(int appVersion) {
        boolean needToPromote = promoEnabled &&
                appVersion == 1 &&
                !keyStore.hasUserData() &&
                (!userSettings.isEnabled() || userSettings.isConfirmed());

        if (needToPromote) {
            getViewState().openPromoteScreen();
        } else {
            getViewState().openMainScreen();
        }
    }

    private void handleError(Throwable error) {
        ErrorCommand command = errorMapper.parse(error);
        getViewState().showError(command);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.g();
    }

    /**
     * Runs once per presenter, so recreating the activity does not restart the erase or key check.
     */
    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // eraseOnStart goes straight to erasing without reading the key state first.
        if (eraseOnStart) {
            startErase();
        } else {
            checkEraseState();
        }
    }

}
