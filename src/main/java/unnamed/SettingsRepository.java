/*
 * Plain getters and setters for the lock, erase, photo, distracting-app and sync settings. Six
 * boolean toggles also have Observables, so a screen can follow their changes instead of reading
 * them once.
 */
package unnamed;

import io.reactivex.Observable;

/**
 * The security and sync settings the lock screen, the settings screens and the sync read.
 */
public interface SettingsRepository {
    boolean isEraseDataEnabled();

    void setEraseDataEnabled(boolean enabled);

    boolean isLockDelayEnabled();

    void setLockDelayEnabled(boolean enabled);

    int getLockDelaySeconds();

    void setLockDelaySeconds(int seconds);

    boolean isEmergencyPinEnabled();

    void setEmergencyPinEnabled(boolean enabled);

    boolean isBurglarPhotoEnabled();

    void setBurglarPhotoEnabled(boolean enabled);

    String getDistractingApp();

    void setDistractingApp(String app);

    int getFailedEnterAttempts();

    void setFailedEnterAttempts(int attempts);

    /**
     * Only these six toggles can be observed; the lock delay seconds, the distracting app and the
     * failed attempt count have to be read through their getters.
     */
    Observable<Boolean> observeEmergencyPinEnabled();

    Observable<Boolean> observeEraseDataEnabled();

    Observable<Boolean> observeFaceDownLock();

    Observable<Boolean> observeLockDelayEnabled();

    Observable<Boolean> observeSyncByWifi();

    Observable<Boolean> observeBurglarPhotoEnabled();

    boolean isFaceDownLock();

    void setFaceDownLock(boolean enabled);

    boolean isSyncByWifi();

    void setSyncByWifi(boolean enabled);
}
