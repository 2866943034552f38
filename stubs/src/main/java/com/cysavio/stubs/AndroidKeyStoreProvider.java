/*
 * Installs as a JCA provider named AndroidKeyStore an in-memory store whose KeyStore and RSA
 * KeyPairGenerator share one alias-to-pair map, handing out private halves as DevicePrivateKey
 * handles that only its two RSA ciphers unwrap. install swaps in a fresh instance, so keys vanish
 * with it, unlike a device where they persist.
 */
package com.cysavio.stubs;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * Stand-in for the device's key store (the "AndroidKeyStore" JCA provider of a phone), which the
 * JVM under Robolectric lacks. It keeps RSA key pairs in memory under their aliases: a KeyStore
 * (aliases, keys, certificates, private-key entries, delete) and an RSA KeyPairGenerator that
 * takes the alias and key size from a KeyGenParameterSpec or KeyPairGeneratorSpec. As on a device
 * the private keys stay inside: they are handles that only this provider's RSA ciphers take, and
 * OAEP there defaults to MGF1 with SHA-1 as the device key store does. The crypto is the JDK's own.
 * Installed by {@link #install()}; every install is a fresh device store.
 */
public final class AndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";

    private static final String[] CIPHERS = {"RSA/ECB/PKCS1Padding", "RSA/ECB/OAEPWithSHA-256AndMGF1Padding"};

    private final Map<String, KeyPair> entries = new ConcurrentHashMap<>();

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "Device key store stand-in (in memory, JDK crypto)");
        putService(new Service(this, "KeyStore", NAME, DeviceKeyStore.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new DeviceKeyStore(entries);
            }
        });
        putService(new Service(this, "KeyPairGenerator", "RSA", DeviceKeyPairGenerator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new DeviceKeyPairGenerator(entries);
            }
        });
        for (String transformation : CIPHERS) {
            putService(new Service(this, "Cipher", transformation, DeviceCipher.class.getName(), null,
                    Collections.singletonMap("SupportedKeyClasses", DevicePrivateKey.class.getName())) {
                @Override
                public Object newInstance(Object parameter) throws java.security.NoSuchAlgorithmException {
                    try {
                        return new DeviceCipher(transformation);
                    } catch (NoSuchPaddingException e) {
                        throw new java.security.NoSuchAlgorithmException(e);
                    }
                }
            });
        }
    }

    /** A private key of the store: a handle, its material is not exported. */
    static final class DevicePrivateKey implements PrivateKey {
        final PrivateKey key;

        DevicePrivateKey(PrivateKey key) {
            this.key = key;
        }

        @Override
        public String getAlgorithm() {
            return key.getAlgorithm();
        }

        @Override
        public String getFormat() {
            return null;
        }

        @Override
        public byte[] getEncoded() {
            return null;
        }
    }

    /** Decrypts (or signs by encryption) with a store key through the JDK's RSA cipher. */
    static final class DeviceCipher extends CipherSpi {
        private final boolean oaep;
        private final Cipher cipher;

        DeviceCipher(String transformation) throws java.security.NoSuchAlgorithmException, NoSuchPaddingException {
            oaep = transformation.contains("OAEP");
            try {
                cipher = Cipher.getInstance(transformation, "SunJCE");
            } catch (java.security.NoSuchProviderException e) {
                throw new java.security.NoSuchAlgorithmException(e);
            }
        }

        private static Key inner(Key key) throws InvalidKeyException {
            if (key instanceof DevicePrivateKey) return ((DevicePrivateKey) key).key;
            if (key instanceof PublicKey) return key;
            throw new InvalidKeyException("not a device key: " + key);
        }

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
            try {
                engineInit(opmode, key, (AlgorithmParameterSpec) null, random);
            } catch (InvalidAlgorithmParameterException e) {
                throw new InvalidKeyException(e);
            }
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            if (params == null && oaep) {
                params = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);
            }
            cipher.init(opmode, inner(key), params, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            cipher.init(opmode, inner(key), params, random);
        }

        @Override
        protected void engineSetMode(String mode) {
        }

        @Override
        protected void engineSetPadding(String padding) {
        }

        @Override
        protected int engineGetBlockSize() {
            return cipher.getBlockSize();
        }

        @Override
        protected int engineGetOutputSize(int inputLen) {
            return cipher.getOutputSize(inputLen);
        }

        @Override
        protected byte[] engineGetIV() {
            return cipher.getIV();
        }

        @Override
        protected AlgorithmParameters engineGetParameters() {
            return cipher.getParameters();
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int offset, int len) {
            return cipher.update(input, offset, len);
        }

        @Override
        protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outputOffset)
                throws javax.crypto.ShortBufferException {
            return cipher.update(input, offset, len, output, outputOffset);
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int offset, int len) throws IllegalBlockSizeException, BadPaddingException {
            return cipher.doFinal(input, offset, len);
        }

        @Override
        protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outputOffset)
                throws javax.crypto.ShortBufferException, IllegalBlockSizeException, BadPaddingException {
            return cipher.doFinal(input, offset, len, output, outputOffset);
        }
    }

    /** Replaces any earlier instance, so the store starts empty. */
    public static void install() {
        Security.removeProvider(NAME);
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    /** The certificate a device key store hands out with a key pair: it carries the public key. */
    static final class DeviceCertificate extends Certificate {
        private final PublicKey publicKey;

        DeviceCertificate(PublicKey publicKey) {
            super("X.509");
            this.publicKey = publicKey;
        }

        @Override
        public byte[] getEncoded() {
            // Gives the public key's encoding, not a DER X.509 certificate as the device key
            // store's certificates do.
            return publicKey.getEncoded();
        }

        /**
         * Accepts any key without checking a signature in this stub, unlike
         * X509Certificate.verify, which throws when verification fails.
         */
        @Override
        public void verify(PublicKey key) {
        }

        @Override
        public void verify(PublicKey key, String sigProvider) {
        }

        @Override
        public String toString() {
            return "DeviceCertificate[" + publicKey.getAlgorithm() + "]";
        }

        @Override
        public PublicKey getPublicKey() {
            return publicKey;
        }
    }

    static final class DeviceKeyStore extends KeyStoreSpi {
        private final Map<String, KeyPair> entries;

        DeviceKeyStore(Map<String, KeyPair> entries) {
            this.entries = entries;
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            KeyPair pair = entries.get(alias);
            return pair == null ? null : new DevicePrivateKey(pair.getPrivate());
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate certificate = engineGetCertificate(alias);
            return certificate == null ? null : new Certificate[] {certificate};
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            KeyPair pair = entries.get(alias);
            return pair == null ? null : new DeviceCertificate(pair.getPublic());
        }

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            KeyPair pair = entries.get(alias);
            return pair == null ? null : new KeyStore.PrivateKeyEntry(new DevicePrivateKey(pair.getPrivate()), engineGetCertificateChain(alias));
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // Any existing alias reports the current time here, unlike the device key store, which
            // gives the date the key was created.
            return entries.containsKey(alias) ? new Date() : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            PrivateKey privateKey = key instanceof DevicePrivateKey ? ((DevicePrivateKey) key).key : (PrivateKey) key;
            entries.put(alias, new KeyPair(chain[0].getPublicKey(), privateKey));
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("encoded keys are not imported");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            // Trusted certificate entries are refused in this stub, while the device key store
            // accepts them.
            throw new UnsupportedOperationException("trusted certificates are not kept");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            entries.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(entries.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return entries.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return entries.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return entries.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, KeyPair> entry : entries.entrySet()) {
                if (entry.getValue().getPublic().equals(cert.getPublicKey())) return entry.getKey();
            }
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }

    static final class DeviceKeyPairGenerator extends KeyPairGeneratorSpi {
        private final Map<String, KeyPair> entries;
        private String alias;
        private int keySize = 2048;

        DeviceKeyPairGenerator(Map<String, KeyPair> entries) {
            this.entries = entries;
        }

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("a key store key needs a spec with its alias");
        }

        /**
         * KeyGenParameterSpec names the alias getKeystoreAlias, KeyPairGeneratorSpec getKeystoreAlias
         * too; both give getKeySize (-1 for the default). Read by name: the spec class may come from
         * another class loader than this provider's.
         */
        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            try {
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
                int size = (Integer) params.getClass().getMethod("getKeySize").invoke(params);
                if (size > 0) keySize = size;
            } catch (ReflectiveOperationException | RuntimeException e) {
                throw new InvalidAlgorithmParameterException("not a key store spec: " + params, e);
            }
        }

        @Override
        public KeyPair generateKeyPair() {
            if (alias == null) throw new IllegalStateException("not initialized");
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                generator.initialize(keySize);
                KeyPair pair = generator.generateKeyPair();
                entries.put(alias, pair);
                return new KeyPair(pair.getPublic(), new DevicePrivateKey(pair.getPrivate()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
