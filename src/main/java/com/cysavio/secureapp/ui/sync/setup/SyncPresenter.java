package com.cysavio.secureapp.ui.sync.setup;

import com.cysavio.secureapp.data.crypt.CryptoException;
import com.cysavio.secureapp.data.model.sync.MasterPasswordNotSetException;
import com.cysavio.secureapp.domain.models.exceptions.NoSubscriptionException;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import moxy.InjectViewState;
import moxy.MvpPresenter;
import unnamed.BiometricUnlock;
import unnamed.ErrorCommand;
import unnamed.ErrorParser;
import unnamed.OnboardingStateManager;
import unnamed.SubscriptionViewModel;
import unnamed.SyncSettings;
import unnamed.SyncSettingsView;
import unnamed.SyncState;

/**
 * The sync setup screen: shows the connected storage, its account, the sync state and the
 * subscription; connects Dropbox (after the login dialog) and starts a sync. Sync needs the
 * subscription: without it the screen sends the user to the purchase screen.
 */
@InjectViewState
public class SyncPresenter extends MvpPresenter<SyncSettingsView> {

    private final SubscriptionViewModel syncInteractor;
    private final BiometricUnlock subscription;
    private final OnboardingStateManager stateManager;
    private final Scheduler uiScheduler;
    private final ErrorParser errorParser;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Disposable connectDisposable;
    /** The error of the last sync, shown until the next sync starts. */
    private ErrorCommand lastError;

    public SyncPresenter(SubscriptionViewModel syncInteractor, BiometricUnlock subscription,
                         OnboardingStateManager stateManager, Scheduler uiScheduler, ErrorParser errorParser) {
        this.syncInteractor = syncInteractor;
        this.subscription = subscription;
        this.stateManager = stateManager;
        this.uiScheduler = uiScheduler;
        this.errorParser = errorParser;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        disposables.add(syncInteractor.getSubscriptionStatus().observeOn(uiScheduler).subscribe(this::showSettings));
        disposables.add(syncInteractor.getProducts().observeOn(uiScheduler).subscribe(getViewState()::showDropboxInfo));
        disposables.add(syncInteractor.getPurchaseState().observeOn(uiScheduler).subscribe(getViewState()::showGoogleDriveInfo));
        disposables.add(syncInteractor.getState().observeOn(uiScheduler).subscribe(this::showState));
        disposables.add(syncInteractor.getErrors().observeOn(uiScheduler).subscribe(this::showError));
        disposables.add(syncInteractor.getSyncByWifiEnabledObservable().observeOn(uiScheduler)
                .subscribe(getViewState()::showSyncFileWifiSetting));
        disposables.add(subscription.accessState().observeOn(uiScheduler).subscribe(getViewState()::showSubscriptionState));
    }

    private void showSettings(SyncSettings settings) {
        getViewState().showDropboxEnabled(settings.getType() == SyncSettings.SyncType.DROPBOX);
        getViewState().showGoogleDriveEnabled(settings.getType() == SyncSettings.SyncType.GOOGLE_DRIVE);
    }

    private void showState(SyncState state) {
        if (state == SyncState.RUNNING) {
            lastError = null;
            getViewState().syncState();
        } else if (lastError != null) {
            getViewState().showSyncState(lastError);
        } else {
            getViewState().resetSyncState();
        }
    }

    /**
     * A sync that failed has ended: the screen leaves "Syncing…" and shows the error (a missing
     * master password is a step, not an error), then opens what the error asks for.
     */
    private void showError(Throwable error) {
        if (error instanceof MasterPasswordNotSetException) {
            getViewState().resetSyncState();
            getViewState().showCreateMasterPasswordScreen();
            return;
        }
        lastError = errorParser.parseError(error);
        getViewState().showSyncState(lastError);
        if (error instanceof CryptoException) {
            // The storage holds a container that the vault's keys do not open: its master password does.
            getViewState().showEnterMasterPasswordDialog();
        } else if (error instanceof NoSubscriptionException) {
            getViewState().startPurchaseScreen();
        }
    }

    /**
     * Sync now: only with the subscription.
     */
    public void onSyncClicked() {
        if (!subscription.isEnabled()) {
            getViewState().startPurchaseScreen();
            return;
        }
        syncInteractor.startPurchase();
    }

    public void onSubscriptionClicked() {
        getViewState().startPurchaseScreen();
    }

    /**
     * After the Dropbox login stored the account: the account is read for the screen, then the
     * first sync runs with the local keys. A container that needs the master password asks for it.
     */
    public void onDropboxLoggedIn() {
        connect(syncInteractor.loadAccount().andThen(syncInteractor.buildPurchaseFlow(null, false)));
    }

    /**
     * After Google's sign-in picked an account: it becomes the sync storage and the first sync
     * runs (SubscriptionViewModel.restorePurchase), then its e-mail is shown; a refused first sync
     * shows it too.
     */
    public void onGoogleDriveSignedIn(String email, String accountId) {
        connect(syncInteractor.restorePurchase(email, accountId).onErrorResumeNext(error ->
                syncInteractor.loadSubscriptionState().andThen(Completable.error(error))));
    }

    /**
     * The connected storage's row: disconnects it.
     */
    public void onDisconnectClicked() {
        connect(syncInteractor.logout());
    }

    /**
     * The master password the user entered for the synced data.
     */
    public void onMasterPasswordEntered(String password) {
        connect(syncInteractor.buildPurchaseFlow(password, false));
    }

    private void connect(Completable flow) {
        if (connectDisposable != null) {
            connectDisposable.dispose();
        }
        connectDisposable = flow.observeOn(uiScheduler).subscribe(() -> { }, this::showError);
        disposables.add(connectDisposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
