package unnamed;

import javax.crypto.Cipher;

/**
 * Unlock, pin-change and reset flows built on CardManager and PinInteractor. Most public methods
 * pass straight through to one of them.
 */
public class PinUnlockFlow {

    private final SecureElementRepository securityGate;
    private final PinInteractor settings;
    private final CloudStorageRepository cryptoMigrator;
    private final BiometricUnlock biometric;
    private final CardManager pinManager;
    private final UiStateRepository attemptCounter;
    private final NotificationRepository2 cipherProvider;
    private final FileSyncController<String> passwordHolder;
    private final SubscriptionViewModel cardRepository;
    private final UnlockController unlockController;
    private final AccountService keyHolder;
    private final SecurityRecordsInteractor authenticationHelper;

    public PinUnlockFlow(CardManager pinManager, PinInteractor settings,
                         SubscriptionViewModel cardRepository, NotificationRepository2 cipherProvider,
                         AccountService keyHolder, SecureElementRepository securityGate,
                         CloudStorageRepository cryptoMigrator, UiStateRepository attemptCounter,
                         UnlockController unlockController, BiometricUnlock biometric,
                         FileSyncController<String> passwordHolder, SecurityRecordsInteractor authenticationHelper) {
        this.pinManager = pinManager;
        this.settings = settings;
        this.cardRepository = cardRepository;
        this.cipherProvider = cipherProvider;
        this.keyHolder = keyHolder;
        this.securityGate = securityGate;
        this.cryptoMigrator = cryptoMigrator;
        this.attemptCounter = attemptCounter;
        this.unlockController = unlockController;
        this.biometric = biometric;
        this.passwordHolder = passwordHolder;
        this.authenticationHelper = authenticationHelper;
    }

    /**
     * Clears the three unlock flags, then turns the master password setting off.
     */
    private void finishAttempt() throws Throwable {
        this.resetFlags();
        this.settings.setMasterPasswordEnabled(false);
    }

    /**
     * Turns sync off in settings and marks no sync in progress.
     */
    private void abortAttempt() throws Throwable {
        this.settings.setSyncEnabled(false);
        this.attemptCounter.setSyncInProgress(false);
    }

    /**
     * Only a new pin that StringUtil.isEmpty treats as empty clears the flags. A non-empty pin
     * leaves them as they were.
     */
    private void resetIfBlank(String newPin) throws Throwable {
        if (StringUtil.isEmpty(newPin)) {
            this.resetFlags();
        }

    }

    /**
     * Shared by password unlock, blank-pin change and finishAttempt. It turns off biometric, quick
     * unlock and screen lock together.
     */
    private void resetFlags() {
        this.settings.setBiometricEnabled(false);
        this.settings.setQuickUnlockEnabled(false);
        this.settings.setScreenLockEnabled(false);
    }
    
    /**
     * clearMasterPassword, saveMasterPassword(null), loadKeys and, through createAbortChain,
     * clearRecords are all called while this chain is built, not when it later runs.
     */
    private Completable createPasswordChain() {
        return this.pinManager.clearMasterPassword().b(this.pinManager.saveMasterPassword(null)).b(this.pinManager.loadKeys())
                .j(() -> this.finishAttempt()).b(this.createAbortChain());
    }

    private Completable createAbortChain() {
        return Completable.o(() -> this.abortAttempt())
                .b(this.authenticationHelper.clearRecords());
    }

    /**
     * The callbacks cancel any purchase and turn biometric, quick unlock and screen lock off.
     */
    public Completable unlockWithPin(String password) {
        return this.pinManager.unlockWithPassword(password)
                .n(disposable -> this.notifyPasswordAuthenticated(disposable)).j(() -> this.resetFlags());
    }

    public Completable changePin(String oldPin, String newPin) {
        return this.pinManager.changePassword(oldPin, newPin).n(disposable -> this.notifyPasswordChanged(disposable))
                .j(() -> this.resetIfBlank(newPin));
    }

    /**
     * markUnlocked runs only on a match. A failed check changes no settings here.
     */
    public boolean isPinValid(String pin) {
        boolean valid = this.pinManager.checkPin(pin);
        if (valid) {
            this.settings.markUnlocked();
        }

        return valid;
    }

    public Completable unlockWithCipher(Cipher cipher) {
        return this.pinManager.unlockWithCipher(cipher).j(this.settings::markUnlocked);
    }

    public Completable createFullUnlockFlow() {
        // getVault, getRootFolder, clearAll, createPasswordChain and logout are called as soon as
        // this method runs. cancelPurchase is passed twice, and auto-lock is switched on by one
        // callback and off by the last.
        return Completable.o(this.cardRepository::cancelPurchase).j(this.cardRepository::cancelPurchase)
                .j(this.passwordHolder::getSecretFromResponse).b(this.securityGate.getVault())
                .b(this.cryptoMigrator.getRootFolder()).b(this.cipherProvider.clearAll()).b(this.createPasswordChain())
                .b(this.keyHolder.logout()).j(() -> this.disableCardChanges())
                .j(this.unlockController::clear).j(this.attemptCounter::reset)
                .n(disposable -> this.showProgress(disposable)).j(() -> this.hideProgress());
    }

    public Single2<Boolean> observeCanProceed() {
        return Single2.combineLatest(this.pinManager.observeAuthorized(), this.settings.observeBiometricEnabled(),
                this.biometric.observeAvailable(), (authorized, enabled, available) -> combineStates(authorized, enabled, available));
    }

    /**
     * With pin check disabled, encodePin is never called. The comparison is Object::equals between
     * the encoded input and the stored pin.
     */
    public Single<Boolean> checkPinAsync(final String password) {
        return this.settings.isPinCheckEnabled() ? this.pinManager.encodePin(password)
                .G(this.pinManager.loadStoredPin(), Object::equals)
                : Single.q(false);
    }

    /**
     * Turns auto-lock on. The disposable argument is not read.
     */
    private void showProgress(Disposable disposable) throws Throwable {
        this.securityGate.setAutoLock(true);
    }

    private void hideProgress() throws Throwable {
        this.securityGate.setAutoLock(false);
    }

    /**
     * True only when biometric is enabled, the user is not yet authorized, and biometric is
     * available. Example: (false, true, true) gives true; (true, true, true) gives false. A null
     * argument throws on unboxing.
     */
    private static Boolean combineStates(Boolean authorized, Boolean enabled, Boolean available) throws Throwable {
        return enabled && !authorized && available;
    }

    private void notifyPasswordAuthenticated(Disposable disposable) throws Throwable {
        this.cardRepository.cancelPurchase();
    }

    private void notifyPasswordChanged(Disposable disposable) throws Throwable {
        this.cardRepository.cancelPurchase();
    }

    private void disableCardChanges() {
        this.cardRepository.setEnabled(false);
    }

    public boolean hasPin() {
        return this.pinManager.hasPin();
    }

    public boolean isLocked() {
        return this.pinManager.isLocked();
    }

    public boolean isUnlocked() {
        // A null emission throws NullPointerException on unboxing.
        Boolean unlocked = this.pinManager.observeAuthorized().blockingFirst();
        return unlocked;
    }

    public Single<Boolean> observeLockState() {
        return this.pinManager.observeLockState();
    }

    public boolean matchesPassword(String password) {
        return this.pinManager.matchesPassword(password);
    }

    public boolean isKeyPresent() {
        return this.pinManager.isKeyPresent();
    }

    public void lock() {
        this.pinManager.lock();
    }

    public void setRetryLimit(int limit) {
        this.settings.setRetryLimit(limit);
    }

    public Completable resetPin() {
        return this.pinManager.resetPin();
    }

    public Completable loadKeys() {
        return this.pinManager.loadKeys();
    }

    public String getLocale() {
        return this.settings.getLocale();
    }

    public int getRetryLimit() {
        return this.settings.getRetryLimit();
    }

    public Single2<Boolean> observeUnlocked() {
        return this.pinManager.observeUnlocked();
    }

    public Single2<Boolean> observeAuthorized() {
        return this.pinManager.observeAuthorized();
    }

    public int getAttemptCount() {
        return this.pinManager.getAttemptCount();
    }

    public Single2<Boolean> observeLocked() {
        return this.pinManager.observeLocked();
    }

    public Cipher getCipher() {
        return this.pinManager.getCipher();
    }

    public boolean isBiometricEnabled() {
        return this.settings.isBiometricEnabled();
    }
}
