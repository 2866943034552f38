package unnamed;

import com.cysavio.secureapp.domain.models.exceptions.AccountDeletedException;
import com.cysavio.secureapp.domain.models.exceptions.NoSubscriptionException;

public class SubscriptionViewModel {

    private final CardManager cardManager;
    private final BillingClient billingClient;
    private final AccountService accountService;
    private final BiometricUnlock biometricUnlock;
    private final PromptPresenter promptPresenter;
    private final SettingsRepository settingsRepository;
    private final FileSyncController<String> fileSyncController;

    /**
     * Starts DISABLED. onSubscriptionChanged moves it to IDLE for any status other than NONE.
     */
    private final he<SubscriptionState> stateSubject = he.A0(SubscriptionState.DISABLED);
    private final bj2<Throwable> errorSubject = bj2.z0();
    private final fy disposables = new fy();
    private zi0 purchaseDisposable;
    private zi0 accountDisposable;
    /**
     * Cleared on the first unlocked account state, so observeAccount triggers restartIfSubscribed
     * at most once per instance.
     */
    private boolean shouldCheck = true;

    public SubscriptionViewModel(CardManager cardManager,
                                 BillingClient billingClient,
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
        // Both observations start in the constructor, so status updates can change the state
        // before any caller reads it.
        observeSubscription();
        observeAccount();
    }

    private void handleError(Throwable error) throws Throwable {
        errorSubject.d(error);

        // The error is published before either branch runs. A deleted account logs out and leaves
        // the state as it was, while any other error returns it to IDLE.
        if (error instanceof AccountDeletedException) {
            accountService.logout().x();
        } else {
            stateSubject.d(SubscriptionState.IDLE);
        }
    }

    private void onAccountStateChanged(Boolean locked) {
        // Locked states are ignored, and a null value would throw when unboxed.
        if (!locked && shouldCheck) {
            shouldCheck = false;
            restartIfSubscribed();
        }
    }

    private void onSubscriptionChanged(SubscriptionStatus subscriptionStatus) {
        if (subscriptionStatus == SubscriptionStatus.NONE) {
            stateSubject.d(SubscriptionState.DISABLED);
        } else {
            stateSubject.d(SubscriptionState.IDLE);
        }
    }

    private void observeAccount() {
        accountDisposable = cardManager.observeAccountState()
                .m0(this::onAccountStateChanged);
    }

    private void observeSubscription() {
        zi0 disposable = accountService.observeSettings()
                .m0(this::onSubscriptionChanged);
        disposables.a(disposable);
    }

    private void checkSubscription() {
        if (!biometricUnlock.isEnabled()) {
            // Thrown whenever biometric unlock is not enabled.
            throw new NoSubscriptionException();
        }
    }

    public vw purchase(String orderId, String purchaseToken) {
        // buildRestoreFlow and checkSubscriptionNoSync are called while the chain is assembled, so
        // the state turns RUNNING as soon as purchase is called, not when the result runs.
        return billingClient.purchase(orderId, purchaseToken)
                .b(buildRestoreFlow())
                .b(checkSubscriptionNoSync())
                .k(this::subscribeToAccount);
    }

    public vw restorePurchase(String orderId, String purchaseToken) {
        // buildRestoreFlow is called here too, so RUNNING is set as soon as restorePurchase is
        // called.
        return vw.r(() -> sendPurchase(orderId, purchaseToken))
                .b(buildRestoreFlow())
                .b(billingClient.prepareRestore())
                .k(this::subscribeToPurchases);
    }

    public void setEnabled(boolean isAutoRenewalEnabled) {
        settingsRepository.setAutoRenew(isAutoRenewalEnabled);
        // Only enabling auto-renew cancels the sync. Disabling it leaves the sync untouched.
        if (isAutoRenewalEnabled) {
            fileSyncController.cancelSync();
        }
    }

    public vw buildPurchaseFlow(String others, boolean loading) {
        // The state is set before the flow is built, so it changes even if the result is never
        // run.
        stateSubject.d(SubscriptionState.RUNNING);
        return checkSubscriptionFlow()
                .b(accountService.initSync(others, loading))
                .j(this::onPurchaseSuccess)
                .k(this::onPurchaseDisabled);
    }

    public void startPurchase() {
        // Nothing starts while the state is DISABLED, including calls from restartIfSubscribed.
        if (stateSubject.B0() == SubscriptionState.DISABLED) {
            return;
        }

        if (purchaseDisposable != null) {
            purchaseDisposable.g();
        }

        stateSubject.d(SubscriptionState.RUNNING);
        purchaseDisposable = checkSubscriptionFlow()
                .b(accountService.sync())
                .j(this::onPurchaseIdle)
                .l(this::handleError)
                .t()
                .x();
    }

    public void restartIfSubscribed() {
        // startPurchase additionally requires a state other than DISABLED.
        if (biometricUnlock.isEnabled()) {
            startPurchase();
        }
    }

    public void cancelPurchase() {
        // The state is not touched here, so it can stay RUNNING.
        if (purchaseDisposable != null) {
            purchaseDisposable.g();
        }
    }

    public void openSubscriptionOffer() {
        // The action is dispatched before the reset.
        promptPresenter.dispatchAction(Prompt.Type.SUBSCRIBE_OFFER);
        promptPresenter.reset();
    }

    public v52<Throwable> getErrors() {
        return errorSubject;
    }

    private vw checkSubscriptionNoSync() {
        return accountService.setDarkMode(false);
    }

    private vw buildRestoreFlow() {
        return buildPurchaseFlow(null, false);
    }

    private vw checkSubscriptionFlow() {
        return vw.r(this::checkSubscription);
    }

    private void subscribeToAccount() throws Throwable {
        // The returned handle is not kept, so this load cannot be cancelled from here.
        loadAccount()
                .t()
                .x();
    }

    private void sendPurchase(String orderId, String purchaseToken) {
        accountService.saveDropboxAccount(orderId, purchaseToken);
    }

    private void subscribeToPurchases() throws Throwable {
        loadSubscriptionState()
                .t()
                .x();
    }

    private void onPurchaseSuccess() throws Throwable {
        stateSubject.d(SubscriptionState.IDLE);
    }

    private void onPurchaseDisabled() throws Throwable {
        stateSubject.d(SubscriptionState.DISABLED);
    }

    private void onPurchaseIdle() throws Throwable {
        stateSubject.d(SubscriptionState.IDLE);
    }

    public vw loadAccount() {
        return billingClient.loadAccount();
    }

    public vw loadSubscriptionState() {
        // Same call as checkSubscriptionNoSync, but with true instead of false.
        return accountService.setDarkMode(true);
    }

    public v52<ProductList> getProducts() {
        return accountService.observeUsers();
    }

    public v52<PurchaseState> getPurchaseState() {
        return accountService.observeAccounts();
    }

    public v52<SubscriptionStatus> getSubscriptionStatus() {
        return accountService.observeSettings();
    }

    public v52<Boolean> getAutoRenewEnabled() {
        return settingsRepository.observeAutoRenew();
    }

    public v52<SubscriptionState> getState() {
        return stateSubject;
    }
}
