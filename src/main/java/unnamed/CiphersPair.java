/*
 * Immutable holder that pairs an encryption Cipher and a decryption Cipher with the KeysType they
 * belong to; it only stores them and hands them back.
 */
package unnamed;

import javax.crypto.Cipher;

public class CiphersPair {

    /**
     * The fields are final, but Cipher objects carry their own state, so any caller that
     * initializes or uses one changes the shared instance.
     */
    private final Cipher encryptionCipher;
    private final Cipher decryptionCipher;
    private final KeysType keysType;

    public CiphersPair(Cipher encryptionCipher, Cipher decryptionCipher, KeysType keysType) {
        this.encryptionCipher = encryptionCipher;
        this.decryptionCipher = decryptionCipher;
        this.keysType = keysType;
    }

    public Cipher getDecryptionCipher() {
        return decryptionCipher;
    }

    public Cipher getEncryptionCipher() {
        return encryptionCipher;
    }

    public KeysType getKeysType() {
        return keysType;
    }

    @Override
    public String toString() {
        return "CiphersPair{" +
                "encryptionCipher=" + encryptionCipher +
                ", decryptionCipher=" + decryptionCipher +
                ", keysType=" + keysType +
                '}';
    }
}
