/*
 * Keeps the app's security settings in a private SharedPreferences file through PreferenceStore.
 * Changes to six boolean settings are published through BehaviorSubjects. Their setters write and
 * emit only when the new value differs from the stored one. The observe methods combine a subject
 * with a supplier that reads the stored value. The integer and string settings are written without
 * any notification, and disabling the lock delay also resets its seconds to 0.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class SharedPreferencesSettings implements SettingsRepository {
    /**
     * Changing this file name would make the class read a different preferences file, leaving
     * earlier values behind.
     */
    private static final String SETTING_PREFERENCES = "settings_preferences";

    /**
     * These are the keys under which values are stored; renaming one leaves the old stored value
     * unread.
     */
    private static final String SYNC_BY_WIFI = "sync_by_wifi";
    private static final String ERASE_DATA_ENABLED = "erase_data_enabled";
    private static final String LOCK_DELAY_ENABLED = "lock_delay_enabled";
    private static final String FACE_DOWN_LOCK = "face_down_lock";
    private static final String LOCK_DELAY_SECONDS = "lock_delay_seconds";
    private static final String EMERGENCY_PIN_ENABLED = "emergency_pin_enabled";
    private static final String BURGLAR_PHOTO_ENABLED = "burglar_photo_enabled";
    private static final String DISTRACTING_APP = "distracting_app";
    private static final String FAILED_ENTER_ATTEMPTS = "failed_enter_attempts";

    private final PreferenceStore preferences;

    /**
     * Each instance has its own subjects, so a change made through another instance, or written to
     * the file directly, is not emitted here.
     */
    private final BehaviorSubject<Boolean> emergencyPinSubject = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> eraseDataSubject = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> faceDownLockSubject = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> lockDelaySubject = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> syncByWifiSubject = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> burglarPhotoSubject = BehaviorSubject.create();

    public SharedPreferencesSettings(Context context) {
        // MODE_PRIVATE limits the file to the calling app's user ID.
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);
        preferences = new PreferenceStore(sharedPreferences);
    }

    @Override
    public boolean isEraseDataEnabled() {
        return preferences.getBoolean(ERASE_DATA_ENABLED);
    }

    @Override
    public void setEraseDataEnabled(boolean enabled) {
        // The stored value is read first, so setting the current value again (for example true
        // when true is stored) neither writes nor emits.
        if (enabled != isEraseDataEnabled()) {
            preferences.putBoolean(ERASE_DATA_ENABLED, enabled);
            eraseDataSubject.onNext(enabled);
        }
    }

    @Override
    public boolean isLockDelayEnabled() {
        return preferences.getBoolean(LOCK_DELAY_ENABLED);
    }

    @Override
    public void setLockDelayEnabled(boolean enabled) {
        if (enabled != isLockDelayEnabled()) {
            preferences.putBoolean(LOCK_DELAY_ENABLED, enabled);
            lockDelaySubject.onNext(enabled);
        }
        // This runs on every call with false, even when the delay was already off, so a stored
        // delay of 30 becomes 0. That reset emits nothing, because no subject tracks the seconds.
        if (!enabled) {
            setLockDelaySeconds(0);
        }
    }

    @Override
    public int getLockDelaySeconds() {
        return preferences.getInt(LOCK_DELAY_SECONDS);
    }

    /**
     * The value is stored as given, with no range check and no notification.
     */
    @Override
    public void setLockDelaySeconds(int seconds) {
        preferences.putInt(LOCK_DELAY_SECONDS, seconds);
    }

    @Override
    public boolean isEmergencyPinEnabled() {
        return preferences.getBoolean(EMERGENCY_PIN_ENABLED);
    }

    @Override
    public void setEmergencyPinEnabled(boolean enabled) {
        if (enabled != isEmergencyPinEnabled()) {
            preferences.putBoolean(EMERGENCY_PIN_ENABLED, enabled);
            emergencyPinSubject.onNext(enabled);
        }
    }

    @Override
    public boolean isBurglarPhotoEnabled() {
        return preferences.getBoolean(BURGLAR_PHOTO_ENABLED);
    }

    @Override
    public void setBurglarPhotoEnabled(boolean enabled) {
        if (enabled != isBurglarPhotoEnabled()) {
            preferences.putBoolean(BURGLAR_PHOTO_ENABLED, enabled);
            burglarPhotoSubject.onNext(enabled);
        }
    }

    @Override
    public String getDistractingApp() {
        return preferences.getString(DISTRACTING_APP);
    }

    /**
     * No subject tracks this value, so observers are not told when it changes.
     */
    @Override
    public void setDistractingApp(String app) {
        preferences.putString(DISTRACTING_APP, app);
    }

    @Override
    public int getFailedEnterAttempts() {
        return preferences.getInt(FAILED_ENTER_ATTEMPTS);
    }

    /**
     * Callers must read the attempt count back with getFailedEnterAttempts; no change is emitted.
     */
    @Override
    public void setFailedEnterAttempts(int attempts) {
        preferences.putInt(FAILED_ENTER_ATTEMPTS, attempts);
    }

    /**
     * Each call builds a new Observable from the shared subject, with the method reference
     * supplying the current stored value.
     */
    @Override
    public Observable<Boolean> observeEmergencyPinEnabled() {
        return ObservableUtils.withCurrentValue(emergencyPinSubject, this::isEmergencyPinEnabled);
    }

    @Override
    public Observable<Boolean> observeEraseDataEnabled() {
        return ObservableUtils.withCurrentValue(eraseDataSubject, this::isEraseDataEnabled);
    }

    @Override
    public Observable<Boolean> observeFaceDownLock() {
        return ObservableUtils.withCurrentValue(faceDownLockSubject, this::isFaceDownLock);
    }

    @Override
    public Observable<Boolean> observeLockDelayEnabled() {
        return ObservableUtils.withCurrentValue(lockDelaySubject, this::isLockDelayEnabled);
    }

    @Override
    public Observable<Boolean> observeSyncByWifi() {
        return ObservableUtils.withCurrentValue(syncByWifiSubject, this::isSyncByWifi);
    }

    @Override
    public Observable<Boolean> observeBurglarPhotoEnabled() {
        return ObservableUtils.withCurrentValue(burglarPhotoSubject, this::isBurglarPhotoEnabled);
    }

    @Override
    public boolean isFaceDownLock() {
        return preferences.getBoolean(FACE_DOWN_LOCK);
    }

    @Override
    public void setFaceDownLock(boolean enabled) {
        // This follows the same compare, write and emit order as the other boolean setters, so
        // faceDownLockSubject sees only real changes.
        if (enabled != isFaceDownLock()) {
            preferences.putBoolean(FACE_DOWN_LOCK, enabled);
            faceDownLockSubject.onNext(enabled);
        }
    }

    @Override
    public boolean isSyncByWifi() {
        return preferences.getBoolean(SYNC_BY_WIFI);
    }

    @Override
    public void setSyncByWifi(boolean enabled) {
        // A write happens only when the value differs, and the emission comes after the write, so
        // a subscriber that reads isSyncByWifi in response sees the new value.
        if (enabled != isSyncByWifi()) {
            preferences.putBoolean(SYNC_BY_WIFI, enabled);
            syncByWifiSubject.onNext(enabled);
        }
    }
}
