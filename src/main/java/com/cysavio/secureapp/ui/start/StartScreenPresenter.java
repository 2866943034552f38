/*
 * Decides the start screen's flow on first attach: either erase all data, or read the key state
 * and then go on, create keys, or resume an interrupted erase. Every successful path ends in
 * navigateNext with an app version, which picks the promote or main screen; failures end in
 * showError. All streams deliver on mainScheduler and live in one CompositeDisposable that
 * onDestroy disposes.
 */
package com.cysavio.secureapp.ui.start;

import android.util.Pair;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import moxy.InjectViewState;
import moxy.MvpPresenter;

import unnamed.EraseStatus;
import unnamed.ErrorCommand;
import unnamed.KeyStorage;
import unnamed.RemoteSettingsSync;
import unnamed.ErrorType;
import unnamed.ErrorParser;
import unnamed.StartScreenView;
import unnamed.BiometricUnlock;

@InjectViewState
public class StartScreenPresenter extends MvpPresenter<StartScreenView> {

    private final boolean eraseOnStart;
    private final boolean promoEnabled;
    private final KeyStorage keyStore;
    private final BiometricUnlock userSettings;
    private final RemoteSettingsSync schedulers;
    private final Scheduler mainScheduler;
    private final ErrorParser errorMapper;

    /**
     * Collects every subscription made below so onDestroy can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public StartScreenPresenter(
            boolean eraseOnStart,
            boolean promoEnabled,
            KeyStorage keyStore,
            BiometricUnlock userSettings,
            RemoteSettingsSync schedulers,
            Scheduler mainScheduler,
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
     * Creates keys, then fetches the app version; the version reaches navigateNext only if key
     * creation completed.
     */
    private void loadPublicKeys() {
        getViewState().showInitializing();

        disposables.add(
                keyStore.createKeys()
                        .andThen(schedulers.getAppVersion())
                        .observeOn(mainScheduler)
                        .subscribe(
                                this::navigateNext,
                                this::handleError
                        )
        );
    }

    /**
     * Each keys state is paired with getAppVersion() through Pair::new, so one callback gets
     * both.
     */
    private void checkEraseState() {
        // Errors from either source go to handleKeysError, which treats some error types as
        // recoverable instead of showing them.
        disposables.add(
                keyStore.getKeysState()
                        .zipWith(
                            schedulers.getAppVersion(),
                            Pair::new)
                        .observeOn(mainScheduler)
                        .subscribe(
                                this::handleEraseState,
                                this::handleKeysError
                        )
        );
    }

    /**
     * Called directly when erasing on start and again when the stored state says an erase was
     * interrupted.
     */
    private void startErase() {
        getViewState().showErasingData();

        disposables.add(
                keyStore.eraseData()
                    .andThen(schedulers.getAppVersion())
                    .observeOn(mainScheduler)
                    .subscribe(
                            this::navigateNext,
                            this::handleError
                    )
        );
    }

    private void handleEraseState(Pair<EraseStatus, Integer> eraseState) {
        switch (eraseState.first) {
            case EXISTS:
                navigateNext(eraseState.second);
                break;
            case ERASE_DATA_INTERRUPTED:
                // The initializing text is replaced almost at once, because startErase shows the
                // erasing message.
                getViewState().showInitializing();
                startErase();
                break;
        }
    }

    private void handleKeysError(Throwable error) {
        ErrorCommand command = errorMapper.parseError(error);

        ErrorType errorType = command.getType();
        // NO_PUBLIC_KEYS is recovered by creating keys; SECURE_KEYS_LOCKED navigates with version
        // 2, which never meets the appVersion == 1 promote check, so it always opens the main
        // screen.
        if (errorType == ErrorType.NO_PUBLIC_KEYS) {
            loadPublicKeys();
        } else if (errorType == ErrorType.SECURE_KEYS_LOCKED) {
            navigateNext(2);
        } else {
            getViewState().showError(command);
        }
    }

    private void navigateNext(int appVersion) {
        // Example: promoEnabled true, appVersion 1, no user data, biometric unlock disabled gives
        // promote; the same with appVersion 2, or with biometric enabled but not confirmed, gives
        // main.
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
        ErrorCommand command = errorMapper.parseError(error);
        getViewState().showError(command);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops any pending key, erase or version stream from calling back into the view
        // state.
        disposables.dispose();
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // eraseOnStart skips the state check and erases directly.
        if (eraseOnStart) {
            startErase();
        } else {
            checkEraseState();
        }
    }

}
