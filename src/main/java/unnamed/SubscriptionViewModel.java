/*
 * Moves stateSubject among DISABLED, IDLE and RUNNING and exposes account, settings, sync-by-Wi-Fi
 * and error streams. The constructor subscribes to the account settings, which switch the state
 * between DISABLED and IDLE, and to the card manager's account state, whose first unlocked
 * emission calls restartIfSubscribed. startPurchase runs the subscription check followed by
 * accountService.sync. purchase and restorePurchase chain a login or an account save with
 * buildPurchaseFlow and an account-info load. Every flow that goes through checkSubscriptionFlow
 * fails with NoSubscriptionException unless biometricUnlock is enabled.
 */
package unnamed;

import com.cysavio.secureapp.domain.models.exceptions.AccountDeletedException;
import com.cysavio.secureapp.domain.models.exceptions.NoSubscriptionException;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public class SubscriptionViewModel {

    private final CardManager cardManager;
    private final DropboxAuthService billingClient;
    private final AccountService accountService;
    private final BiometricUnlock biometricUnlock;
    private final PromptPresenter promptPresenter;
    private final SettingsRepository settingsRepository;
    private final FileSyncController<String> fileSyncController;

    /**
     * Starts DISABLED. onSubscriptionChanged moves it to IDLE for any sync type other than DISABLED.
     */
    private final BehaviorSubject<SyncState> stateSubject = BehaviorSubject.createDefault(SyncState.DISABLED);
    private final PublishSubject<Throwable> errorSubject = PublishSubject.create();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds the one chain started by startPurchase; a restart disposes it before replacing it, and
     * cancelPurchase disposes it without touching stateSubject.
     */
    private Disposable purchaseDisposable;
    private Disposable accountDisposable;
    /**
     * Makes only the first unlocked account state trigger restartIfSubscribed; later unlocks do
     * nothing.
     */
    private boolean shouldCheck = true;

    public SubscriptionViewModel(CardManager cardManager,
                                 DropboxAuthService billingClient,
                                 AccountService accountService,
                                 BiometricUnlock biometricUnlock,
                                 PromptPresenter promptPresenter,
                                 SettingsRepository settingsRepository,
                                 FileSyncController<String> fileSyncController) {
        this.cardManager = cardManager;
        this.billingClient = billingClient;
        this.accountService = accountService;
        this.biometricUnlock = biometricUnlock;
        this.promptPresenter = promptPresenter;
        this.settingsRepository = settingsRepository;
        this.fileSyncController = fileSyncController;
        // Settings are observed first, so if they emit at once the state has left DISABLED before
        // an immediate unlocked emission reaches startPurchase, which does nothing while the state
        // is DISABLED.
        observeSubscription();
        observeAccount();
    }

    private void handleError(Throwable error) throws Exception {
        // Every error is published. AccountDeletedException triggers a logout and leaves the state
        // unchanged, while any other error returns the state to IDLE.
        errorSubject.onNext(error);

        if (error instanceof AccountDeletedException) {
            accountService.logout().subscribe();
        } else {
            stateSubject.onNext(SyncState.IDLE);
        }
    }

    private void onAccountStateChanged(Boolean locked) {
        if (!locked && shouldCheck) {
            shouldCheck = false;
            restartIfSubscribed();
        }
    }

    private void onSubscriptionChanged(SyncSettings syncSettings) {
        if (syncSettings.getType() == SyncSettings.SyncType.DISABLED) {
            // A settings emission sets the state even while a run is RUNNING.
            stateSubject.onNext(SyncState.DISABLED);
        } else {
            stateSubject.onNext(SyncState.IDLE);
        }
    }

    private void observeAccount() {
        accountDisposable = cardManager.observeAccountState()
                .subscribe(this::onAccountStateChanged);
    }

    private void observeSubscription() {
        Disposable disposable = accountService.observeSettings()
                .subscribe(this::onSubscriptionChanged);
        disposables.add(disposable);
    }

    private void checkSubscription() {
        if (!biometricUnlock.isEnabled()) {
            // This runs inside Completable.fromAction, so the exception becomes an error of the
            // Completable when it is subscribed, not when it is built.
            throw new NoSubscriptionException();
        }
    }

    public Completable purchase(String orderId, String purchaseToken) {
        // The order is login, then the check plus initSync(null, false), then
        // loadAccountInfo(false). Disposing the returned Completable starts a separate loadAccount
        // whose errors are swallowed, while normal completion does not.
        return billingClient.login(orderId, purchaseToken)
                .andThen(buildRestoreFlow())
                .andThen(checkSubscriptionNoSync())
                .doOnDispose(this::subscribeToAccount);
    }

    public Completable restorePurchase(String orderId, String purchaseToken) {
        // fromAction defers saving the account until subscription; disposal starts an
        // error-swallowing loadAccountInfo(true).
        return Completable.fromAction(() -> sendPurchase(orderId, purchaseToken))
                .andThen(buildRestoreFlow())
                .andThen(accountService.loadAccountInfo(true))
                .doOnDispose(this::subscribeToPurchases);
    }

    public void setEnabled(boolean syncByWifi) {
        settingsRepository.setSyncByWifi(syncByWifi);
        // Only switching to Wi-Fi-only cancels the file sync. Allowing cellular leaves it untouched.
        if (syncByWifi) {
            fileSyncController.cancelSync();
        }
    }

    public Completable buildPurchaseFlow(String password, boolean isFirstTime) {
        // This runs when the chain is built, not when it is subscribed, so purchase and
        // restorePurchase set RUNNING as soon as they are called.
        stateSubject.onNext(SyncState.RUNNING);
        // Completion and failure both end in IDLE, and the error still reaches the subscriber
        // without going to errorSubject. Disposal sets DISABLED.
        return checkSubscriptionFlow()
                .andThen(accountService.initSync(password, isFirstTime))
                .doOnComplete(this::onPurchaseSuccess)
                .doOnError(error -> onPurchaseIdle())
                .doOnDispose(this::onPurchaseDisabled);
    }

    public void startPurchase() {
        // No run starts while DISABLED, and any earlier run is disposed, so at most one chain is
        // active at a time.
        if (stateSubject.getValue() == SyncState.DISABLED) {
            return;
        }

        if (purchaseDisposable != null) {
            purchaseDisposable.dispose();
        }

        stateSubject.onNext(SyncState.RUNNING);
        // handleError runs before onErrorComplete, so failures reach callers only through
        // getErrors and the subscription itself always completes.
        purchaseDisposable = checkSubscriptionFlow()
                .andThen(accountService.sync())
                .doOnComplete(this::onPurchaseIdle)
                .doOnError(this::handleError)
                .onErrorComplete()
                .subscribe();
    }

    public void restartIfSubscribed() {
        // When biometric unlock is off, nothing starts and no NoSubscriptionException is
        // published.
        if (biometricUnlock.isEnabled()) {
            startPurchase();
        }
    }

    public void cancelPurchase() {
        if (purchaseDisposable != null) {
            purchaseDisposable.dispose();
        }
    }

    public void openSubscriptionOffer() {
        // The offer action is dispatched before reset is called.
        promptPresenter.dispatchAction(NotificationState.Type2.SUBSCRIBE_OFFER);
        promptPresenter.reset();
    }

    public Observable<Throwable> getErrors() {
        // errorSubject is a PublishSubject, so subscribers miss errors emitted before they
        // subscribed.
        return errorSubject;
    }

    private Completable checkSubscriptionNoSync() {
        return accountService.loadAccountInfo(false);
    }

    private Completable buildRestoreFlow() {
        return buildPurchaseFlow(null, false);
    }

    private Completable checkSubscriptionFlow() {
        return Completable.fromAction(this::checkSubscription);
    }

    private void subscribeToAccount() throws Exception {
        loadAccount()
                .onErrorComplete()
                .subscribe();
    }

    private void sendPurchase(String orderId, String purchaseToken) {
        accountService.saveGoogleDriveAccount(orderId, purchaseToken);
    }

    private void subscribeToPurchases() throws Exception {
        loadSubscriptionState()
                .onErrorComplete()
                .subscribe();
    }

    private void onPurchaseSuccess() throws Exception {
        stateSubject.onNext(SyncState.IDLE);
    }

    private void onPurchaseDisabled() throws Exception {
        stateSubject.onNext(SyncState.DISABLED);
    }

    private void onPurchaseIdle() throws Exception {
        stateSubject.onNext(SyncState.IDLE);
    }

    /**
     * Disconnects the storage (Setup Sync's connected row).
     */
    public Completable logout() {
        return accountService.logout();
    }

    public Completable loadAccount() {
        return billingClient.loadAccount();
    }

    public Completable loadSubscriptionState() {
        return accountService.loadAccountInfo(true);
    }

    public Observable<DropboxInfo> getProducts() {
        return accountService.observeDropboxInfo();
    }

    public Observable<GoogleDriveInfo> getPurchaseState() {
        return accountService.observeGoogleDriveInfo();
    }

    public Observable<SyncSettings> getSubscriptionStatus() {
        return accountService.observeSettings();
    }

    public Observable<Boolean> getSyncByWifiEnabledObservable() {
        return settingsRepository.observeSyncByWifi();
    }

    public Observable<SyncState> getState() {
        // stateSubject is a BehaviorSubject, so each new subscriber receives the current state
        // immediately.
        return stateSubject;
    }
}
