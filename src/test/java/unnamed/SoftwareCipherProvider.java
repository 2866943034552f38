package unnamed;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import com.cysavio.secureapp.data.models.exceptions.InvalidPinException;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Test stand-in for the device key pair: Robolectric has no AndroidKeyStore, so PinCipherManager
 * cannot make keys there. Same ciphers as PinCipherManager (RSA/ECB/PKCS1Padding) over a software
 * key pair; only what LocalKeyStore uses is supported.
 */
class SoftwareCipherProvider implements LockableCipherProvider {
    private final BehaviorSubject<Boolean> missing = BehaviorSubject.createDefault(true);
    private KeyPair keyPair;

    @Override
    public void createDefaultKeys(Consumer<Cipher> processor) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        processor.accept(createCipher(true));
        missing.onNext(false);
    }

    @Override
    public Cipher createCipher(boolean enc) {
        // Like PinCipherManager when the key alias is not in the keystore.
        if (keyPair == null) throw new InvalidPinException();
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(enc ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, enc ? keyPair.getPublic() : keyPair.getPrivate());
            return cipher;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Flowable<Boolean> observeCipherMissing() {
        return missing.toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    /** The device key pair is gone (e.g. a lock screen reset): the secure keys can't be unwrapped. */
    void lose() {
        keyPair = null;
        missing.onNext(true);
    }

    @Override public void lock() { throw new UnsupportedOperationException(); }
    @Override public Single<String> loadStoredAlias() { throw new UnsupportedOperationException(); }
    @Override public Completable storeAliasForPin(String pin) { throw new UnsupportedOperationException(); }
    @Override public void resetKeys() { throw new UnsupportedOperationException(); }
    @Override public boolean isPinValid(String pin) { throw new UnsupportedOperationException(); }
    @Override public Cipher getFingerprintCipher() { throw new UnsupportedOperationException(); }
    @Override public Flowable<Boolean> observeLocked() { throw new UnsupportedOperationException(); }
    @Override public void unlock(String pin) { throw new UnsupportedOperationException(); }
    @Override public Single<String> getAliasForPin(String pin) { throw new UnsupportedOperationException(); }
    @Override public boolean isLocked() { throw new UnsupportedOperationException(); }
    @Override public boolean isLockedOrUnset() { throw new UnsupportedOperationException(); }
    /** No PIN here: like PinCipherManager when it finds no "pin_" key. */
    @Override public boolean checkPinCipher(Function<Cipher, Boolean> check) { return false; }
    @Override public void changePin(String currentPin, String newPin, Consumer<Cipher> processor) { throw new UnsupportedOperationException(); }
    @Override public void unlockWithFingerprint(Cipher cipher, byte[] encodedAlias) { throw new UnsupportedOperationException(); }
    @Override public void regenerateDefaultKeys() { throw new UnsupportedOperationException(); }
    @Override public byte[] authenticateFingerprint(boolean requireAuth, boolean retry) { throw new UnsupportedOperationException(); }
}
