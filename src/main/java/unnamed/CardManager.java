package unnamed;

import javax.crypto.Cipher;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * The PIN lock over the vault's keys: PIN set/check/change, lock state, the keys made from the
 * master password, and the fingerprint cipher.
 */
public interface CardManager {
    /**
     * Sets a PIN (oldPin null), changes it, or with an empty newPin drops it; the keys are wrapped
     * again by the new device key.
     */
    Completable changePassword(String oldPin, String newPin);

    /**
     * True for the PIN of the lock, which then unlocks; a wrong PIN changes nothing.
     */
    boolean checkPin(String pin);

    /**
     * Forgets the keys made from the master password, with the container they open.
     */
    Completable clearMasterPassword();

    /**
     * New keys from the master password, or from a generated one when it is null.
     */
    Completable saveMasterPassword(String password);

    /**
     * The stored form of a PIN, as loadStoredPin gives the PIN kept for a later check.
     */
    Single<String> encodePin(String pin);

    Single<String> loadStoredPin();

    /**
     * The length of the PIN (its callers read it as the number of digits to enter).
     */
    int getAttemptCount();

    /**
     * The cipher a fingerprint authenticates for unlockWithCipher; null when there is none or
     * fingerprint unlock is off.
     */
    Cipher getCipher();

    /**
     * True while a fingerprint can unlock: the PIN's alias is kept under the fingerprint key (a new
     * PIN turns it on).
     */
    boolean isFingerprintEnabled();

    /**
     * Keeps the PIN's alias under the fingerprint key, or drops it.
     */
    Completable setFingerprintEnabled(boolean enabled);

    boolean hasPin();

    /**
     * True when a PIN's key pair exists (the PIN settings confirm that PIN before turning it off).
     */
    boolean isKeyPresent();

    /**
     * True while a PIN guards the keys or no device cipher is loaded.
     */
    boolean isLocked();

    /**
     * Loads the keys, or creates them from a generated password when none exist.
     */
    Completable loadKeys();

    /**
     * Drops the loaded cipher when a PIN guards it; without a PIN nothing locks.
     */
    void lock();

    /**
     * True for the PIN of the lock; nothing unlocks (an emergency PIN must differ from it).
     */
    boolean matchesPassword(String password);

    /**
     * True when the keys come from a master password the user chose, which can then replace a
     * forgotten PIN.
     */
    boolean isMasterPasswordSet();

    /**
     * True while an authorization (the PIN, a fingerprint) is needed before the keys can be read:
     * the lock screen, the auto-lock and the prompts read it so.
     */
    Observable<Boolean> observeAuthorizationNeeded();

    /**
     * True while the keys cannot be read.
     */
    Observable<Boolean> observeAccountState();

    /**
     * isLocked once, when subscribed.
     */
    Single<Boolean> observeLockState();

    /**
     * isLocked, then every change of it.
     */
    Observable<Boolean> observeLocked();

    /**
     * The opposite of observeLocked: no PIN guards the keys and they can be read.
     */
    Observable<Boolean> observeUnlocked();

    /**
     * Drops the PIN and keeps the keys; they must be readable.
     */
    Completable resetPin();

    Completable unlockWithCipher(Cipher cipher);

    /**
     * Opens the keys with the master password when the PIN is forgotten, and drops the PIN.
     */
    Completable unlockWithPassword(String password);
}
