/*
 * Wraps and unwraps a per-item key pair under a SecureKeys key and IV through CryptoEngine.crypt,
 * whose last argument is true to encrypt and false to decrypt. The plaintext is a fixed 48-byte
 * block.
 */
package unnamed

import com.cysavio.secureapp.data.crypt.CryptoException

object ItemKeyCrypto {

    /**
     * Decrypts item key
     */
    @Throws(CryptoException::class)
    fun decryptItemKeys(cryptedItemKey: ByteArray, secureKeys: SecureKeys, crypto: CryptoEngine): ItemKeys {
        // Decrypts; any result other than exactly 48 bytes throws CryptoException.
        val raw = crypto.crypt(cryptedItemKey, secureKeys.encryptionKey.value, secureKeys.iv.bytes, false)
        // 32-byte key followed by a 16-byte IV
        if (raw.size != 48) {
            throw CryptoException("Invalid item key size (" + raw.size + ")")
        }
        // Bytes 0 to 31 become the item encryption key.
        val encryptionKey = ByteArray(32)
        System.arraycopy(raw, 0, encryptionKey, 0, encryptionKey.size)

        val iv = ByteArray(16)
        // Bytes 32 to 47 become the item IV.
        System.arraycopy(raw, 32, iv, 0, iv.size)
        return ItemKeys(EncryptionKey(encryptionKey), InitVector(iv))
    }

    /**
     * Encrypts item key
     */
    @Throws(CryptoException::class)
    fun encryptItemKeys(itemKeys: ItemKeys, secureKeys: SecureKeys, crypto: CryptoEngine): ByteArray {
        // A key shorter than 32 bytes or an IV shorter than 16 makes arraycopy throw
        // IndexOutOfBoundsException; longer ones are cut to those lengths.
        val keys = ByteArray(48)
        System.arraycopy(itemKeys.encryptionKey.value, 0, keys, 0, 32)
        System.arraycopy(itemKeys.iv.bytes, 0, keys, 32, 16)
        return crypto.crypt(keys, secureKeys.encryptionKey.value, secureKeys.iv.bytes, true)
    }
}
