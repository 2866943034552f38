package unnamed;

import com.cysavio.secureapp.data.crypt.CryptoException;
import com.cysavio.secureapp.data.models.exceptions.InvalidPinException;

import javax.crypto.Cipher;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * The device key pair that wraps the vault's secure keys, guarded by the PIN (or by none) and
 * reachable by fingerprint. The encryption cipher wraps, the decryption cipher unwraps.
 */
public interface LockableCipherProvider {
    Single<String> loadStoredAlias();

    Completable storeAliasForPin(String pin);

    void resetKeys() throws Exception;

    /**
     * True while no decryption cipher is loaded, so the secure keys cannot be unwrapped.
     */
    Flowable<Boolean> observeCipherMissing();

    boolean isPinValid(String pin);

    Cipher getFingerprintCipher();

    Flowable<Boolean> observeLocked();

    void unlock(String pin) throws CryptoException, InvalidPinException;

    Single<String> getAliasForPin(String pin);

    boolean isLocked();

    void lock();

    boolean isLockedOrUnset();

    /**
     * Makes the key pair used without a PIN and hands its encryption cipher to processor.
     */
    void createDefaultKeys(Consumer<Cipher> processor) throws Exception;

    boolean checkPinCipher(Function<Cipher, Boolean> check);

    void changePin(String currentPin, String newPin, Consumer<Cipher> processor) throws Exception;

    Cipher createCipher(boolean enc) throws CryptoException;

    void unlockWithFingerprint(Cipher cipher, byte[] encodedAlias) throws CryptoException, InvalidPinException;

    void regenerateDefaultKeys() throws CryptoException;

    byte[] authenticateFingerprint(boolean requireAuth, boolean retry) throws CryptoException;
}
