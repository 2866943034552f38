package unnamed;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * The settings that guard the PIN: the emergency PIN (the device key store keeps the alias the
 * lock screen compares an entered PIN with, under the emergency_pin_enabled flag) and erasing the
 * data after failed PINs.
 */
public class PinRepository {
    private final KeyStore2 keyStore;
    private final SettingsRepository settings;

    public PinRepository(KeyStore2 keyStore, SettingsRepository settings) {
        this.keyStore = keyStore;
        this.settings = settings;
    }

    /** Keeps a new emergency PIN and turns it on; null drops it. */
    public Completable savePin(String pin) {
        return keyStore.getCipherProvider().storeAliasForPin(pin)
                .andThen(Completable.fromAction(() -> settings.setEmergencyPinEnabled(pin != null)));
    }

    /** The kept emergency PIN's alias; an error when none is kept. */
    public Single<String> loadPin() {
        return keyStore.getCipherProvider().loadStoredAlias();
    }

    public boolean isPinEnabled() {
        return settings.isEmergencyPinEnabled();
    }

    public Observable<Boolean> observePinEnabled() {
        return settings.observeEmergencyPinEnabled();
    }

    public boolean isEraseDataEnabled() {
        return settings.isEraseDataEnabled();
    }

    public void setEraseDataEnabled(boolean enabled) {
        settings.setEraseDataEnabled(enabled);
    }

    public Observable<Boolean> observeEraseDataEnabled() {
        return settings.observeEraseDataEnabled();
    }
}
