package unnamed;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * The lock screen's view of the security settings, in PinUnlockFlow's words. Its names map onto
 * SettingsRepository: the retry limit is the failed-attempt count, the PIN checked before the real
 * one is the emergency PIN, "biometric" is erase-data-after-failed-attempts (the flag under which
 * failures count towards the wipe), "quick unlock" the emergency PIN, "screen lock" the auto-lock
 * delay, "emergency allowed" burglar photos, the locale is the app opened on a face-down lock,
 * "master password" the face-down lock and "sync" the burglar photo (a full reset turns it off just
 * before the burglar records go).
 */
public class PinInteractor {
    private final CardManager cardManager;
    private final SettingsRepository settings;
    private final OnboardingStateManager onboarding;

    public PinInteractor(CardManager cardManager, FieldStateHolder fieldStateHolder,
                         SettingsRepository settings, BiometricUnlock biometricUnlock,
                         OnboardingStateManager onboardingStateManager) {
        this.cardManager = cardManager;
        this.settings = settings;
        this.onboarding = onboardingStateManager;
    }

    public String getLocale() {
        return settings.getDistractingApp();
    }

    public int getRetryLimit() {
        return settings.getFailedEnterAttempts();
    }

    public void setRetryLimit(int limit) {
        settings.setFailedEnterAttempts(limit);
    }

    /**
     * A successful unlock starts the failed-attempt count again.
     */
    public void markUnlocked() {
        settings.setFailedEnterAttempts(0);
    }

    /**
     * Burglar photos: a wrong PIN on the lock screen takes one.
     */
    public boolean isEmergencyAllowed() {
        return settings.isBurglarPhotoEnabled();
    }

    public boolean isPinCheckEnabled() {
        return settings.isEmergencyPinEnabled();
    }

    public boolean isBiometricEnabled() {
        return settings.isEraseDataEnabled();
    }

    public void setBiometricEnabled(boolean enabled) {
        settings.setEraseDataEnabled(enabled);
    }

    public void setQuickUnlockEnabled(boolean enabled) {
        settings.setEmergencyPinEnabled(enabled);
    }

    public void setScreenLockEnabled(boolean enabled) {
        settings.setLockDelayEnabled(enabled);
    }

    /**
     * No PIN is set yet: the main screen reminds the user to set one.
     */
    public boolean isPinReminderNeeded() {
        return !cardManager.hasPin();
    }

    public void setMasterPasswordEnabled(boolean enabled) {
        settings.setFaceDownLock(enabled);
    }

    public void setSyncEnabled(boolean enabled) {
        settings.setBurglarPhotoEnabled(enabled);
    }

    // settings: the settings screens' names for the same settings

    public boolean isBurglarPhotoEnabled() {
        return settings.isBurglarPhotoEnabled();
    }

    public void setBurglarPhotoEnabled(boolean enabled) {
        settings.setBurglarPhotoEnabled(enabled);
    }

    public Observable<Boolean> getBurglarPhotoEnabledObservable() {
        return settings.observeBurglarPhotoEnabled();
    }

    public boolean isFaceDownLockEnabled() {
        return settings.isFaceDownLock();
    }

    public void setFaceDownLockEnabled(boolean enabled) {
        settings.setFaceDownLock(enabled);
    }

    public Observable<Boolean> getFaceDownLockEnabledObservable() {
        return settings.observeFaceDownLock();
    }

    /**
     * The app opened on a face-down lock; getLocale reads the same setting.
     */
    public String getSelectedAppPackage() {
        return settings.getDistractingApp();
    }

    public void setSelectedAppPackage(String packageName) {
        settings.setDistractingApp(packageName);
    }

    public boolean isLockEnabled() {
        return settings.isLockDelayEnabled();
    }

    public void setLockEnabled(boolean enabled) {
        settings.setLockDelayEnabled(enabled);
    }

    public Observable<Boolean> observeLockEnabled() {
        return settings.observeLockDelayEnabled();
    }

    public int getLockDelay() {
        return settings.getLockDelaySeconds();
    }

    public void setLockDelay(int seconds) {
        settings.setLockDelaySeconds(seconds);
    }

    /**
     * Sets the PIN (oldPin null) or changes it. A change drops the emergency PIN, as the PIN
     * settings screen warns before it: it is set again afterwards. A PIN set in the onboarding's
     * PIN step (6) moves it on.
     */
    public Completable setupPin(String oldPin, String newPin) {
        Completable change = cardManager.changePassword(oldPin, newPin).doOnComplete(onboarding::advanceToStep7);
        return oldPin == null ? change : change.andThen(Completable.fromAction(() -> settings.setEmergencyPinEnabled(false)));
    }

    /**
     * Whether an emergency PIN is set: changing the PIN then asks first.
     */
    public boolean isPinSet() {
        return settings.isEmergencyPinEnabled();
    }
}
