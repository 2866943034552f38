/*
 * Puts the PIN, password, cipher and fingerprint operations of one CardManager behind a single
 * class, mostly by delegation, and adds side effects around them. Settings flags are reset after
 * an unlock or when a blank PIN is set, a purchase is cancelled when an unlock or PIN change is
 * subscribed to, and auto-lock is switched on around the full flow. The returned Completables and
 * Singles are lazy, so none of these side effects run until someone subscribes.
 * createFullUnlockFlow chains many repositories in a fixed order, and the first error skips every
 * later step and every later doOnComplete action.
 */
package unnamed;

import javax.crypto.Cipher;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

public class PinUnlockFlow {

    private final SecureElementRepository securityGate;
    private final PinInteractor settings;
    private final CloudStorageRepository cryptoMigrator;
    private final BiometricUnlock biometric;
    private final CardManager pinManager;
    private final AttemptCounter attemptCounter;
    private final NotificationRepository2 cipherProvider;
    private final FileSyncController<String> passwordHolder;
    private final SubscriptionViewModel cardRepository;
    private final UnlockController unlockController;
    private final AccountService keyHolder;
    private final SecurityRecordsInteractor authenticationHelper;

    public PinUnlockFlow(CardManager pinManager, PinInteractor settings,
                         SubscriptionViewModel cardRepository, NotificationRepository2 cipherProvider,
                         AccountService keyHolder, SecureElementRepository securityGate,
                         CloudStorageRepository cryptoMigrator, AttemptCounter attemptCounter,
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
     * Runs once loadKeys completes inside createPasswordChain: it clears the three unlock flags,
     * then turns the master-password setting off.
     */
    private void finishAttempt() throws Exception {
        this.resetFlags();
        this.settings.setMasterPasswordEnabled(false);
    }

    /**
     * First step of createAbortChain: sync is switched off in settings and the counter's
     * sync-in-progress flag is cleared before any records are cleared.
     */
    private void abortAttempt() throws Exception {
        this.settings.setSyncEnabled(false);
        this.attemptCounter.setSyncInProgress(false);
    }

    /**
     * Only an empty new PIN clears the unlock flags; StringUtil.isEmpty decides what counts as
     * empty.
     */
    private void resetIfBlank(String newPin) throws Exception {
        if (StringUtil.isEmpty(newPin)) {
            this.resetFlags();
        }

    }

    /**
     * Shared by unlockWithPin, resetIfBlank and finishAttempt; biometric, quick unlock and screen
     * lock are always turned off together.
     */
    private void resetFlags() {
        this.settings.setBiometricEnabled(false);
        this.settings.setQuickUnlockEnabled(false);
        this.settings.setScreenLockEnabled(false);
    }
    
    /**
     * Runs in this order: clear the master password, save null, load the keys, run finishAttempt,
     * then run the abort chain. Each andThen subscribes only after the previous step completes, so
     * a failure while clearing skips the save, the key load and the flag changes.
     */
    private Completable createPasswordChain() {
        return this.pinManager.clearMasterPassword().andThen(this.pinManager.saveMasterPassword(null)).andThen(this.pinManager.loadKeys())
                .doOnComplete(() -> this.finishAttempt()).andThen(this.createAbortChain());
    }

    private Completable createAbortChain() {
        // fromAction defers abortAttempt until subscription; if it throws, the chain errors and
        // clearRecords is never subscribed.
        return Completable.fromAction(() -> this.abortAttempt())
                .andThen(this.authenticationHelper.clearRecords());
    }

    public Completable unlockWithPin(String password) {
        // The purchase is cancelled at subscription, before the password is tried, so this happens
        // even when the unlock fails; the flags are reset only on success.
        return this.pinManager.unlockWithPassword(password)
                .doOnSubscribe(disposable -> this.notifyPasswordAuthenticated(disposable)).doOnComplete(() -> this.resetFlags());
    }

    public Completable changePin(String oldPin, String newPin) {
        // The purchase is cancelled at subscription here as well. On success, resetIfBlank clears
        // the unlock flags only when the new PIN is empty.
        return this.pinManager.changePassword(oldPin, newPin).doOnSubscribe(disposable -> this.notifyPasswordChanged(disposable))
                .doOnComplete(() -> this.resetIfBlank(newPin));
    }

    public boolean isPinValid(String pin) {
        // A synchronous check; only a match marks the settings as unlocked, and a mismatch changes
        // nothing here.
        boolean valid = this.pinManager.checkPin(pin);
        if (valid) {
            this.settings.markUnlocked();
        }

        return valid;
    }

    public Completable unlockWithCipher(Cipher cipher) {
        // markUnlocked runs only when the cipher unlock completes without error.
        return this.pinManager.unlockWithCipher(cipher).doOnComplete(this.settings::markUnlocked);
    }

    public Completable createFullUnlockFlow() {
        // cancelPurchase runs twice: once as the action and once more when that action completes.
        // After that come stopAll, the vault, the root folder, clearing the cipher provider, the
        // password chain, logout, disabling card changes, clearing the unlock controller and
        // resetting the attempt counter. Auto-lock is switched on at subscription, before the
        // first action runs, and switched off only on full success, so an error leaves it on.
        return Completable.fromAction(this.cardRepository::cancelPurchase).doOnComplete(this.cardRepository::cancelPurchase)
                .doOnComplete(this.passwordHolder::stopAll).andThen(this.securityGate.getVault())
                .andThen(this.cryptoMigrator.getRootFolder()).andThen(this.cipherProvider.clearAll()).andThen(this.createPasswordChain())
                .andThen(this.keyHolder.logout()).doOnComplete(() -> this.disableCardChanges())
                .doOnComplete(this.unlockController::clear).doOnComplete(this.attemptCounter::reset)
                .doOnSubscribe(disposable -> this.showProgress(disposable)).doOnComplete(() -> this.hideProgress());
    }

    public Observable<Boolean> observeCanProceed() {
        // combineLatest emits nothing until each of the three sources has emitted at least once;
        // after that, it recomputes on every change from any of them.
        return Observable.combineLatest(this.pinManager.observeAuthorizationNeeded(), this.settings.getFaceDownLockEnabledObservable(),
                this.biometric.observeAvailable(), (authorized, enabled, available) -> combineStates(authorized, enabled, available));
    }

    public Single<Boolean> checkPinAsync(final String password) {
        // With the PIN check disabled, the result is false and pinManager is not used. Otherwise
        // zipWith waits for both the encoded input and the stored PIN and compares them with
        // equals: if both come out as the same value, the result is true.
        return this.settings.isPinCheckEnabled() ? this.pinManager.encodePin(password)
                .zipWith(this.pinManager.loadStoredPin(), Object::equals)
                : Single.just(false);
    }

    private void showProgress(Disposable disposable) throws Exception {
        // Switches the security gate's auto-lock on when the full flow is subscribed; the
        // disposable is not used.
        this.securityGate.setAutoLock(true);
    }

    private void hideProgress() throws Exception {
        // Runs only when the whole full flow completes, which turns auto-lock back off.
        this.securityGate.setAutoLock(false);
    }

    /**
     * True only when the face-down lock is on, no authorization is needed (the app is unlocked),
     * and the paid features are available. Example: (false, true, true) gives true; (true, true,
     * true) gives false. A null argument throws on unboxing.
     */
    private static Boolean combineStates(Boolean authorized, Boolean enabled, Boolean available) throws Exception {
        return enabled && !authorized && available;
    }

    /**
     * notifyPasswordAuthenticated and notifyPasswordChanged both just cancel the purchase when
     * subscribed; the disposable is ignored.
     */
    private void notifyPasswordAuthenticated(Disposable disposable) throws Exception {
        this.cardRepository.cancelPurchase();
    }

    private void notifyPasswordChanged(Disposable disposable) throws Exception {
        this.cardRepository.cancelPurchase();
    }

    private void disableCardChanges() {
        // Called in the full flow only after logout has completed.
        this.cardRepository.setEnabled(false);
    }

    public boolean hasPin() {
        return this.pinManager.hasPin();
    }

    public boolean isLocked() {
        return this.pinManager.isLocked();
    }

    /**
     * observeAuthorizationNeeded's current value: true while an authorization is still needed, as
     * the lock screen and the auto-lock read it.
     */
    public boolean isAuthorizationNeeded() {
        // blockingFirst holds the calling thread until the observable emits; if it completes
        // without emitting, NoSuchElementException is thrown.
        Boolean needed = this.pinManager.observeAuthorizationNeeded().blockingFirst();
        return needed;
    }

    public Single<Boolean> observeLockState() {
        return this.pinManager.observeLockState();
    }

    public boolean matchesPassword(String password) {
        return this.pinManager.matchesPassword(password);
    }

    public Single<Boolean> isMasterPasswordSet() {
        // fromCallable defers the check until subscription and runs it on whichever thread
        // subscribes.
        return Single.fromCallable(this.pinManager::isMasterPasswordSet);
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

    public Observable<Boolean> observeUnlocked() {
        return this.pinManager.observeUnlocked();
    }

    public Observable<Boolean> observeAuthorizationNeeded() {
        return this.pinManager.observeAuthorizationNeeded();
    }

    public int getAttemptCount() {
        return this.pinManager.getAttemptCount();
    }

    public Observable<Boolean> observeLocked() {
        return this.pinManager.observeLocked();
    }

    public Cipher getCipher() {
        return this.pinManager.getCipher();
    }

    public boolean isBiometricEnabled() {
        return this.settings.isBiometricEnabled();
    }
    // hub: the settings hub's fingerprint toggle and PIN label

    /**
     * Fingerprint unlock: whether the lock screen offers it (isBiometricEnabled is another setting,
     * erase after failed attempts).
     */
    public boolean isFingerprintEnabled() {
        return this.pinManager.isFingerprintEnabled();
    }

    public Completable enableFingerprint() {
        // enableFingerprint and disableFingerprint both return the manager's Completable, so
        // nothing changes until it is subscribed.
        return this.pinManager.setFingerprintEnabled(true);
    }

    public Completable disableFingerprint() {
        return this.pinManager.setFingerprintEnabled(false);
    }

    /** The fingerprint setting as it stands when subscribed to. */
    public Observable<Boolean> observeFingerprintEnabled() {
        return Observable.fromCallable(this.pinManager::isFingerprintEnabled);
    }

    /** Whether a PIN is set, as it stands when subscribed to. */
    public Observable<Boolean> observePinEnabled() {
        return Observable.fromCallable(this.pinManager::hasPin);
    }
}
