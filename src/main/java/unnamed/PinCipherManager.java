/*
 * Keeps one RSA key pair in the Android keystore as the app's data cipher pair, under "default"
 * when no PIN is set or under a "pin_" alias derived from the PIN, and publishes its encrypt and
 * decrypt ciphers through a BehaviorSubject. Unlocking loads the pair for a PIN-derived alias.
 * Setting, changing or removing a PIN generates a fresh pair and deletes the others, passing the
 * new encryption cipher to a caller's processor before publishing it. A separate "fingerprint" key
 * encrypts the current alias so a later biometric decrypt can recover it and unlock.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import com.cysavio.secureapp.data.crypt.CryptoException;
import com.cysavio.secureapp.data.models.exceptions.InvalidPinException;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.security.auth.x500.X500Principal;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

public class PinCipherManager implements LockableCipherProvider {
    /**
     * Holds a value from construction on, so each observer gets the current state at once; a pair
     * whose three fields are all null means no cipher is loaded.
     */
    private final BehaviorSubject<CiphersPair> stateHolder = BehaviorSubject.create();
    private final Context context;
    private final PreferenceStore pinStorage;
    private final CryptoEngine encoder;
    /**
     * Set together with the stored current alias on every switch; getCurrentCipher reads the
     * stored copy, not this field.
     */
    private String currentAlias;

    public PinCipherManager(Context context, PreferenceStore pinStorage, CryptoEngine encoder) {
        this.context = context;
        this.pinStorage = pinStorage;
        this.encoder = encoder;
        // When a PIN was set through generateKeyPair, the "default" entry was deleted then, so
        // loading it throws and the manager starts with the null pair; with no PIN it starts with
        // the default UNLOCKED pair.
        try {
            currentAlias = pinToAlias(null);
            stateHolder.onNext(loadKeyState(currentAlias));
        } catch (Exception e) {
            // Any failure, including a missing key, publishes the null pair, so isLocked and
            // observeCipherMissing report true rather than the subject staying empty.
            stateHolder.onNext(new CiphersPair(null, null, null));
        }
    }

    @Override
    public Single<String> loadStoredAlias() {
        // Deferred until subscription; this is the stored alias written by storeAliasForPin, kept
        // apart from the current alias.
        return Single.fromCallable(pinStorage::getStoredAlias);
    }

    @Override
    public Completable storeAliasForPin(String pin) {
        return Completable.fromCallable(() -> saveAlias(pin));
    }

    @Override
    public void resetKeys() throws Exception {
        // Replaces every pin_ and default entry with a fresh default pair, dropping any PIN.
        String newAlias = pinToAlias(null);
        CiphersPair cp = generateKeyPair(newAlias, null);
        currentAlias = newAlias;
        saveCurrentAlias(newAlias);

        stateHolder.onNext(cp);
        // Clearing the stored current alias still resolves to "default" in getCurrentAlias, the
        // alias just generated.
        saveCurrentAlias(null);
    }

    @Override
    public Flowable<Boolean> observeCipherMissing() {
        // BehaviorSubject replays the latest pair to each new subscriber, and LATEST drops
        // intermediate states for slow consumers.
        return stateHolder.toFlowable(BackpressureStrategy.LATEST).map(PinCipherManager::isCipherMissing);
    }

    @Override
    public boolean isPinValid(String pin) {
        // Checks only that an entry exists for the PIN's alias, without loading keys or changing
        // state; after changePin(null, "1234", p), "1234" gives true and any other PIN false.
        return aliasExists(pin);
    }

    /**
     * Returns a decrypt-mode cipher on the fingerprint private key, the counterpart of the
     * public-key encryption in authenticateFingerprint.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public Cipher getFingerprintCipher() {
        KeyStore ks = null;
        try {
            ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);

            PrivateKey key = (PrivateKey) ks.getKey("fingerprint", null);
            if (key == null) throw new CryptoException("Can't get fingerprint private key", null);

            Cipher cipher;

            // The padding has to match how generateFingerprintKey created the key: OAEP for the
            // KeyGenParameterSpec path, PKCS#1 for the legacy spec.
            if (isFingerprintSupported()) {
                cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            } else {
                cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            }

            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher;
        } catch (Exception e) {
            // Any failure deletes the fingerprint entry and returns null; authenticateFingerprint
            // takes null as the signal to regenerate the key.
            if (ks != null) try {
                ks.deleteEntry("fingerprint");
            } catch (Exception ignored) {
            }
            return null;
        }
    }

    @Override
    public Flowable<Boolean> observeLocked() {
        // True for any PIN-type pair, loaded or not, and for a pair without a decryption cipher;
        // false only for the default UNLOCKED pair.
        return stateHolder.toFlowable(BackpressureStrategy.LATEST).map(PinCipherManager::isLockedState);
    }

    @Override
    public void unlock(String pin) throws CryptoException, InvalidPinException {
        String newAlias = pinToAlias(pin);
        // Keys load before anything is saved, so a wrong PIN throws InvalidPinException with
        // currentAlias, the stored alias and the published state unchanged.
        CiphersPair cp = loadKeyState(newAlias);
        currentAlias = newAlias;
        saveCurrentAlias(newAlias);
        stateHolder.onNext(cp);
    }

    @Override
    public Single<String> getAliasForPin(String pin) {
        // Computes the alias without touching the keystore, so even a PIN that was never set
        // yields a pin_ alias.
        return Single.fromCallable(() -> aliasOf(pin));
    }

    @Override
    public boolean isLocked() {
        CiphersPair pair = stateHolder.getValue();
        // Example: default pair with ciphers gives false; a PIN pair gives true; the null pair,
        // whose type is null, gives true.
        return pair.getDecryptionCipher() == null || pair.getKeysType() != KeysType.UNLOCKED;
    }

    @Override
    public void lock() {
        CiphersPair cipherHolder = stateHolder.getValue();
        if (cipherHolder == null) return;
        // Only a PIN pair is cleared; the default UNLOCKED pair stays loaded, and an already-null
        // pair is not emitted again.
        if (cipherHolder.getKeysType() != KeysType.UNLOCKED && cipherHolder.getKeysType() != null) {
            stateHolder.onNext(new CiphersPair(null, null, null));
        }
    }

    @Override
    public boolean isLockedOrUnset() {
        CiphersPair pair = stateHolder.getValue();
        // Same test as isLocked, but an empty subject gives true instead of dereferencing null.
        return pair == null || pair.getDecryptionCipher() == null || pair.getKeysType() != KeysType.UNLOCKED;
    }

    @Override
    public void createDefaultKeys(Consumer<Cipher> processor) throws Exception {
        String newAlias = pinToAlias(null);
        CiphersPair cp = generateKeyPair(newAlias, null);
        currentAlias = newAlias;
        saveCurrentAlias(newAlias);

        // The processor gets the new encryption cipher before observers see the new state.
        processor.accept(cp.getEncryptionCipher());
        stateHolder.onNext(cp);
    }

    /**
     * Takes the first pin_ alias the keystore enumerates, loads its pair without publishing it and
     * passes the decryption cipher to check; any failure, including no PIN alias, gives false.
     */
    @Override
    public boolean checkPinCipher(Function<Cipher, Boolean> check) {
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            String currentAlias = null;
            ks.load(null);
            Enumeration<String> aliases = ks.aliases();
            while (aliases.hasMoreElements()) {
                String next = aliases.nextElement();
                if (next.startsWith("pin_")) {
                    currentAlias = next;
                    break;
                }
            }
            if (currentAlias == null) throw new IllegalStateException("Can't find key alias for current pin");
            CiphersPair cp = loadKeyState(currentAlias);
            return check.apply(cp.getDecryptionCipher());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void changePin(String currentPin, String newPin, Consumer<Cipher> processor) throws Exception {
        CiphersPair cipherPair = stateHolder.getValue();

        // An empty subject returns silently, while a pair without a decryption cipher throws.
        if (cipherPair == null) return;
        if (cipherPair.getDecryptionCipher() == null) throw new IllegalStateException("Can't change PIN in Locked state");

        // A non-null currentPin changes or removes an active PIN and needs a PIN pair whose old
        // alias exists; null adds a PIN and needs the default UNLOCKED pair. A null newPin maps to
        // "default" and an UNLOCKED pair, removing the PIN.
        if (currentPin != null) {
            // Changing current PIN
            if (cipherPair.getKeysType() == KeysType.UNLOCKED) throw new IllegalStateException("PinLock is not active. Changing/deactivating not allowed");
            if (!aliasExists(currentPin)) throw new IllegalStateException("Old PIN is not valid");
        } else {
            // Adding new PIN
            if (cipherPair.getKeysType() != KeysType.UNLOCKED) throw new IllegalStateException("PIN already exists. Creating not allowed");
        }

        String newAlias = pinToAlias(newPin);
        CiphersPair newCiphersPair = generateKeyPair(newAlias, newPin);
        currentAlias = newAlias;
        saveCurrentAlias(newAlias);
        // If processor throws, the new keys and saved alias stay in place while the subject still
        // holds the previous pair.
        processor.accept(newCiphersPair.getEncryptionCipher());
        stateHolder.onNext(newCiphersPair);
    }

    public Cipher getCurrentCipher(boolean enc) throws InvalidPinException, CryptoException {
        // Reloads the pair from the keystore on each call via the stored current alias,
        // independent of the published state.
        CiphersPair pair = loadKeyState(getCurrentAlias());
        return enc ? pair.getEncryptionCipher() : pair.getDecryptionCipher();
    }

    @Override
    public Cipher createCipher(boolean enc) throws CryptoException {
        return getCurrentCipher(enc);
    }

    @Override
    public void unlockWithFingerprint(Cipher cipher, byte[] encodedAlias) throws CryptoException, InvalidPinException {
        try {
            // Turns the bytes from authenticateFingerprint back into the UTF-8 alias; the cipher
            // must already be initialized for decryption, as getFingerprintCipher returns it.
            byte[] bytes = cipher.doFinal(encodedAlias);

            String alias = new String(bytes, StandardCharsets.UTF_8);
            currentAlias = alias;
            saveCurrentAlias(alias);
        } catch (Exception e) {
            throw new CryptoException(null, e);
        }
        // The alias is saved before its keys load, so an alias with no entry throws
        // InvalidPinException after currentAlias and the stored alias have changed.
        CiphersPair cp = loadKeyState(currentAlias);
        stateHolder.onNext(cp);
    }

    /**
     * Same steps as createDefaultKeys, without the processor callback.
     */
    @Override
    public void regenerateDefaultKeys() throws CryptoException {
        String newAlias = pinToAlias(null);
        CiphersPair cp = generateKeyPair(newAlias, null);
        currentAlias = newAlias;
        saveCurrentAlias(newAlias);
        stateHolder.onNext(cp);
    }

    /**
     * Creates a fresh fingerprint key, confirms its private key opens, then encrypts the current
     * pin_ alias with its public key and returns the ciphertext for unlockWithFingerprint.
     */
    @Override
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public byte[] authenticateFingerprint(boolean requireAuth, boolean retry) throws CryptoException {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            generateFingerprintKey(requireAuth);

            Cipher fpCipher = getFingerprintCipher();
            // Null means getFingerprintCipher failed and deleted the entry; InvalidPinException
            // sends this to the single retry below.
            if (fpCipher == null) throw new InvalidPinException();

            String foundAlias = null;

            // Only a pin_ alias is accepted, so with no PIN set this throws IllegalStateException,
            // which is not retried.
            for (Enumeration<String> aliases = keyStore.aliases(); aliases.hasMoreElements(); ) {
                String next = aliases.nextElement();
                if (next.startsWith("pin_")) {
                    foundAlias = next;
                    break;
                }
            }

            if (foundAlias == null) {
                throw new IllegalStateException("Can't find key alias for current pin");
            }

            Cipher cipher;

            if (isFingerprintSupported()) {
                Certificate certificate = keyStore.getCertificate("fingerprint");
                if (certificate == null) {
                    throw new KeyPermanentlyInvalidatedException("Fingerprint key not found");
                }
                PublicKey certKey = certificate.getPublicKey();
                // The public key is rebuilt from its X.509 encoding through a KeyFactory for its
                // algorithm, then used with explicit OAEP parameters: SHA-256 as main digest, MGF1
                // with SHA-1.
                X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(certKey.getEncoded());
                KeyFactory keyFactory = KeyFactory.getInstance(certKey.getAlgorithm());
                PublicKey key = keyFactory.generatePublic(x509KeySpec);
                OAEPParameterSpec params = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);

                cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key, params);
            } else {
                // Legacy path: PKCS#1 with the certificate's public key, matching the
                // KeyPairGeneratorSpec key.
                Certificate certificate = keyStore.getCertificate("fingerprint");
                if (certificate == null) throw new InvalidPinException();
                cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
            }

            currentAlias = foundAlias;
            saveCurrentAlias(currentAlias);
            // The found alias becomes current before its UTF-8 bytes are encrypted and returned.
            return cipher.doFinal(currentAlias.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // At most one retry: with retry false, an API 23+ KeyPermanentlyInvalidatedException
            // or an InvalidPinException regenerates the key and repeats with retry true; other
            // failures, or a second one, become CryptoException.
            if (!retry && ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && e instanceof KeyPermanentlyInvalidatedException) || e instanceof InvalidPinException)) {
                // Fingerprint key is invalidated by system because of some settings change
                // Generate new key and encrypt the alias again
                generateFingerprintKey(requireAuth);
                return authenticateFingerprint(requireAuth, true);
            }
            throw new CryptoException(null, e);
        }
    }

    private boolean aliasExists(String pin) {
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);

            String newAlias = pinToAlias(pin);

            // Exact match against every entry, using the same derivation as pinToAlias.
            for (Enumeration<String> aliases = ks.aliases(); aliases.hasMoreElements(); ) {
                if (aliases.nextElement().equals(newAlias)) return true;
            }
        } catch (Exception e) {
            // Any keystore error is printed and reported as false.
            e.printStackTrace();
        }
        return false;
    }

    interface BlockedDevice {
        /**
         * Names compared case-insensitively with both Build.MANUFACTURER and Build.BRAND by
         * isFingerprintSupported.
         */
        List<String> blocklist = Arrays.asList("xiaomi");
    }

    /**
     * Same rule as isLocked, applied to each pair observeLocked receives.
     */
    private static Boolean isLockedState(CiphersPair cp) throws Exception {
        return cp.getDecryptionCipher() == null || cp.getKeysType() != KeysType.UNLOCKED;
    }

    private static Boolean isCipherMissing(CiphersPair keys) throws Exception {
        return keys.getDecryptionCipher() == null;
    }

    private String getCurrentAlias() throws CryptoException {
        String alias = pinStorage.getCurrentAlias();
        // Falls back to "default" when no current alias is stored, as after resetKeys.
        if (alias == null) alias = pinToAlias(null);
        return alias;
    }

    private Object saveAlias(String pin) throws Exception {
        // A null PIN clears the stored alias; otherwise the derived alias is stored and returned,
        // leaving the current alias alone.
        if (pin == null) {
            pinStorage.setStoredAlias(null);
            return null;
        } else {
            String newAlias = pinToAlias(pin);
            pinStorage.setStoredAlias(newAlias);
            return newAlias;
        }
    }

    /**
     * Creates the RSA pair under the fixed "fingerprint" alias; getFingerprintCipher and
     * authenticateFingerprint branch on the same isFingerprintSupported test, so paddings agree.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void generateFingerprintKey(boolean requireAuth) throws CryptoException {
        try {
            AlgorithmParameterSpec spec;

            if (isFingerprintSupported()) {
                KeyGenParameterSpec.Builder specBuilder = new KeyGenParameterSpec.Builder("fingerprint", KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT);
                specBuilder.setDigests("SHA-256", KeyProperties.DIGEST_SHA512);
                specBuilder.setEncryptionPaddings("OAEPPadding");
                // With requireAuth, each private-key use needs user authentication; enrolling new
                // biometrics does not invalidate the key.
                specBuilder.setUserAuthenticationRequired(requireAuth);
                specBuilder.setInvalidatedByBiometricEnrollment(false);
                spec = specBuilder.build();
            } else {
                // Legacy spec: self-signed certificate valid from now for 25 years, with a random
                // 1024-bit serial.
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                end.add(Calendar.YEAR, 25);
                spec = new KeyPairGeneratorSpec.Builder(context)
                        .setAlias("fingerprint")
                        .setSubject(new X500Principal("CN=SecureCard, O=Example Org"))
                        .setSerialNumber(new BigInteger(1024, new Random()))
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();
            }

            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            generator.initialize(spec);
            generator.generateKeyPair();
        } catch (Exception e) {
            throw new CryptoException(null, e);
        }
    }

    // OAEP keys are used only on API 23+ and not on blocked manufacturers/brands
    private boolean isFingerprintSupported() {
        // Example: API 22 gives false; API 28 whose manufacturer or brand is in the blocklist
        // gives false; otherwise true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;

        for (String block : BlockedDevice.blocklist) {
            if (block.equalsIgnoreCase(Build.MANUFACTURER) || block.equalsIgnoreCase(Build.BRAND)) return false;
        }

        return true;
    }

    /**
     * Creates the data pair under newAlias, removes all other pin_ and default entries, and
     * returns its ciphers typed UNLOCKED for a null pin and PIN otherwise.
     */
    private CiphersPair generateKeyPair(String newAlias, String pin) throws CryptoException {
        try {
            String algorithm = KeyProperties.KEY_ALGORITHM_RSA;

            X500Principal subjectSpec = new X500Principal("CN=SecureCard, O=Example Org");
            BigInteger serialSpec = new BigInteger(1024, new Random());
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            end.add(Calendar.YEAR, 25);

            AlgorithmParameterSpec spec;

            String encryptionPadding;
            String blockMode;

            // On API 23+ the key is limited to PKCS#1 padding and ECB, which the
            // RSA/ECB/PKCS1Padding ciphers in buildState use; the certificate runs 25 years.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                encryptionPadding = KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1;
                blockMode = KeyProperties.BLOCK_MODE_ECB;
                spec = new KeyGenParameterSpec.Builder(newAlias, KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
                        .setCertificateSubject(subjectSpec)
                        .setCertificateSerialNumber(serialSpec)
                        .setCertificateNotBefore(start.getTime())
                        .setCertificateNotAfter(end.getTime())
                        .setEncryptionPaddings(encryptionPadding)
                        .setBlockModes(blockMode)
                        .build();
            } else {
                @SuppressWarnings("deprecation")
                KeyPairGeneratorSpec originalSpec = new KeyPairGeneratorSpec.Builder(context)
                        .setAlias(newAlias)
                        .setSubject(subjectSpec)
                        .setSerialNumber(serialSpec)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();
                spec = originalSpec;
            }

            // Aliases are collected before generation but deleted only after it succeeds, so a
            // failed generation leaves the old keys usable; newAlias is skipped, so the new entry
            // is never deleted.
            ArrayList<String> toDelete = new ArrayList<>();
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);

            for (Enumeration<String> aliases = ks.aliases(); aliases.hasMoreElements(); ) {
                String alias = aliases.nextElement();
                if ((alias.startsWith("pin_") || "default".equals(alias))
                        && !newAlias.equals(alias)) toDelete.add(alias);
            }

            KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm, "AndroidKeyStore");
            generator.initialize(spec);
            KeyPair pair = generator.generateKeyPair();

            for (String alias : toDelete) {
                ks.deleteEntry(alias);
            }

            // Example: pin "1234" gives type PIN; pin null arrives with alias "default" and gives
            // UNLOCKED.
            KeysType keysType = (pin == null) ? KeysType.UNLOCKED : KeysType.PIN;
            return buildState(pair.getPublic(), pair.getPrivate(), keysType);
        } catch (Exception e) {
            throw new CryptoException(null, e);
        }
    }

    /**
     * Builds the pair from the certificate's public key and the private key entry under alias; a
     * missing certificate or entry throws InvalidPinException, other errors become
     * CryptoException.
     */
    private CiphersPair loadKeyState(String alias) throws InvalidPinException, CryptoException {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // Read the stored certificate
            Certificate certificate = keyStore.getCertificate(alias);
            if (certificate == null) throw new InvalidPinException();
            // Load the private key entry stored under the same alias
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);

            if (privateKeyEntry == null) throw new InvalidPinException();

            // Only "default" loads as UNLOCKED; every other alias loads as PIN.
            KeysType keysType = alias.equals("default") ? KeysType.UNLOCKED : KeysType.PIN;

            return buildState(certificate.getPublicKey(), privateKeyEntry.getPrivateKey(), keysType);
        } catch (Exception e) {
            if (e instanceof InvalidPinException) throw (InvalidPinException) e;
            throw new CryptoException(null, e);
        }
    }

    private String aliasOf(String pin) throws Exception {
        return pinToAlias(pin);
    }

    // Key alias is "default" without a PIN, else derived from the SHA-256 hash of the PIN
    private String pinToAlias(String pin) throws CryptoException {
        if (pin == null) return "default";

        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(e);
        }
        // Example: "1234" is hashed as its UTF-8 bytes into a 32-byte SHA-256 digest, and
        // encodeHexString gives the text after "pin_"; the same PIN always yields the same alias.
        messageDigest.update(pin.getBytes(StandardCharsets.UTF_8));
        byte[] digestBytes = messageDigest.digest();
        return "pin_" + encoder.encodeHexString(digestBytes);
    }

    /**
     * Writes the alias getCurrentAlias reads; null clears it.
     */
    private void saveCurrentAlias(String alias) {
        pinStorage.setCurrentAlias(alias);
    }

    /**
     * The encrypt cipher takes the public key and the decrypt cipher the private key, both with
     * the padding the API 23+ spec in generateKeyPair allows.
     */
    private CiphersPair buildState(Key publicKey, Key privateKey, KeysType keysType) throws GeneralSecurityException {
        Cipher cipherEnc = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipherEnc.init(Cipher.ENCRYPT_MODE, publicKey);

        Cipher cipherDec = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipherDec.init(Cipher.DECRYPT_MODE, privateKey);

        return new CiphersPair(cipherEnc, cipherDec, keysType);
    }
}
