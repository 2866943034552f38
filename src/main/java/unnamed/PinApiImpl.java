package unnamed;

import com.cysavio.secureapp.data.crypt.CryptoException;
import com.cysavio.secureapp.data.models.exceptions.InvalidPinException;

import java.util.concurrent.Callable;

import javax.crypto.Cipher;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;

/**
 * CardManager over the key store and its device cipher (PinCipherManager): the PIN is the alias
 * of the device key pair that wraps the vault's secure keys. Key store reads run on the
 * background scheduler; crypto failures that are caught are reported to analytics.
 */
public class PinApiImpl implements CardManager {
    private final KeyStore2 keyStore;
    private final Scheduler scheduler;
    private final AnalyticsLogger analytics;

    public PinApiImpl(KeyStore2 keyStore, Scheduler scheduler, AnalyticsLogger analytics) {
        this.keyStore = keyStore;
        this.scheduler = scheduler;
        this.analytics = analytics;
    }

    private LockableCipherProvider cipher() {
        return keyStore.getCipherProvider();
    }

    /** The key store's tables may not be read on the main thread. */
    private <T> T read(Callable<T> call) {
        return Single.fromCallable(call).subscribeOn(scheduler).blockingGet();
    }

    private Completable run(io.reactivex.functions.Action action) {
        return Completable.fromAction(action).subscribeOn(scheduler);
    }

    @Override
    public Completable changePassword(String oldPin, String newPin) {
        if (StringUtil.isEmpty(newPin)) {
            return run(() -> {
                if (!cipher().isPinValid(oldPin)) throw new InvalidPinException();
            }).andThen(resetPin());
        }
        return run(() -> {
            ContainerKeys keys = keyStore.getContainerKeys();
            try {
                cipher().changePin(oldPin, newPin, c -> keyStore.saveKeys(keys));
            } finally {
                keys.wipe();
            }
            keyStore.setPinLength(newPin.length());
            if (oldPin == null || keyStore.getFingerprintAlias() != null) {
                keyStore.setFingerprintAlias(encodeAliasForFingerprint());
            }
        });
    }

    /** The new alias under the fingerprint key; null where the device makes no fingerprint key. */
    private byte[] encodeAliasForFingerprint() {
        try {
            return cipher().authenticateFingerprint(true, false);
        } catch (CryptoException e) {
            analytics.logException(e);
            return null;
        }
    }

    @Override
    public boolean checkPin(String pin) {
        try {
            cipher().unlock(pin);
            return true;
        } catch (InvalidPinException e) {
            return false;
        } catch (CryptoException e) {
            analytics.logException(e);
            return false;
        }
    }

    @Override
    public Completable clearMasterPassword() {
        return run(keyStore::eraseData);
    }

    @Override
    public Completable saveMasterPassword(String password) {
        return run(() -> {
            keyStore.createKeys(password);
            keyStore.commitKeys();
        });
    }

    @Override
    public Single<String> encodePin(String pin) {
        return cipher().getAliasForPin(pin);
    }

    @Override
    public Single<String> loadStoredPin() {
        return cipher().loadStoredAlias();
    }

    @Override
    public int getAttemptCount() {
        return read(keyStore::getPinLength);
    }

    @Override
    public Cipher getCipher() {
        return isFingerprintEnabled() ? cipher().getFingerprintCipher() : null;
    }

    @Override
    public boolean isFingerprintEnabled() {
        return read(() -> keyStore.getFingerprintAlias() != null);
    }

    @Override
    public Completable setFingerprintEnabled(boolean enabled) {
        return run(() -> keyStore.setFingerprintAlias(enabled ? encodeAliasForFingerprint() : null));
    }

    @Override
    public boolean hasPin() {
        // Without a PIN the key pair is the default one; a PIN makes a "pin_" one in its place.
        return !cipher().isPinValid(null) && cipher().checkPinCipher(c -> c != null);
    }

    @Override
    public boolean isKeyPresent() {
        return read(keyStore::hasKeys) && hasPin();
    }

    @Override
    public boolean isLocked() {
        return cipher().isLocked();
    }

    @Override
    public Completable loadKeys() {
        return run(() -> {
            if (keyStore.hasKeys()) {
                keyStore.getKeys().clear();
            } else {
                keyStore.createKeys(null);
                keyStore.commitKeys();
            }
        });
    }

    @Override
    public void lock() {
        cipher().lock();
    }

    @Override
    public boolean isMasterPasswordSet() {
        return read(keyStore::hasMasterPassword);
    }

    @Override
    public boolean matchesPassword(String password) {
        // A PIN that has its key pair, checked without unlocking with it.
        return cipher().isPinValid(password);
    }

    @Override
    public Observable<Boolean> observeAuthorizationNeeded() {
        return observeAccountState();
    }

    @Override
    public Observable<Boolean> observeAccountState() {
        return keyStore.observeLocked().toObservable().distinctUntilChanged();
    }

    @Override
    public Single<Boolean> observeLockState() {
        return Single.fromCallable(this::isLocked);
    }

    @Override
    public Observable<Boolean> observeLocked() {
        return cipher().observeLocked().toObservable().distinctUntilChanged();
    }

    @Override
    public Observable<Boolean> observeUnlocked() {
        return observeLocked().map(locked -> !locked);
    }

    @Override
    public Completable resetPin() {
        return run(() -> {
            ContainerKeys keys = keyStore.getContainerKeys();
            try {
                cipher().createDefaultKeys(c -> keyStore.saveKeys(keys));
            } finally {
                keys.wipe();
            }
            keyStore.setFingerprintAlias(null);
        });
    }

    @Override
    public Completable unlockWithCipher(Cipher cipher) {
        return run(() -> {
            byte[] alias = keyStore.getFingerprintAlias();
            if (alias == null) throw new InvalidPinException();
            cipher().unlockWithFingerprint(cipher, alias);
        });
    }

    @Override
    public Completable unlockWithPassword(String password) {
        return run(() -> {
            // Refused when the password does not open the stored keys.
            keyStore.unlock(password).clear();
            // The forgotten PIN goes: a new key pair without one, then the keys wrapped by it.
            cipher().createDefaultKeys(c -> { });
            keyStore.unlock(password).clear();
            keyStore.setFingerprintAlias(null);
        });
    }
}
