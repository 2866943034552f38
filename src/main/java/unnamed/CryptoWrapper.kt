/*
 * Packs and unpacks two fixed-size key blobs. The public blob is plain: a 16-byte IV, a 16-byte
 * salt, a 4-byte big-endian round count and a final flag byte, 37 bytes in all. The secure blob is
 * an 80-byte layout of encryption key, MAC key and IV, passed through a caller-supplied Cipher, so
 * the caller's cipher mode decides the transform. Its plaintext buffer is overwritten with random
 * bytes after use. Each wrap has a matching unwrap that reads the same offsets.
 */
package unnamed

import com.cysavio.secureapp.data.crypt.CryptoException
import java.nio.ByteBuffer
import java.security.SecureRandom
import javax.crypto.Cipher

object CryptoWrapper {
    @JvmStatic
    @Throws(CryptoException::class)
    fun unwrapPublicKeys(src: ByteArray): PublicKeys {
        // Only the exact length is checked; the content itself is not validated.
        if (src.size != SIZE_OF_UNWRAPPED_PUBLIC_KEYS) {
            throw CryptoException("Invalid wrapped PublicKeys size ")
        }
        val iv = ByteArray(IV_LEN)
        System.arraycopy(src, 0, iv, 0, IV_LEN)
        val salt = ByteArray(IV_LEN)
        // The salt has the IV's length, 16 bytes, and starts at offset 16.
        System.arraycopy(src, IV_LEN, salt, 0, IV_LEN)

        val bb = ByteBuffer.allocate(ROUNDS_COUNT_LEN)
        // Bytes 32 to 35 are read through a ByteBuffer, whose default big-endian order must match
        // the order used by wrapPublicKeys.
        bb.put(src, 2 * IV_LEN, ROUNDS_COUNT_LEN)
        bb.position(0)
        val roundsCount = bb.int
        bb.clear()

        // Only the exact byte 1 means true; any other value reads as false.
        val isPasswordGenerated = src[src.lastIndex] == 1.toByte()
        return PublicKeys(InitVector(iv), Salt(salt), RoundCount(roundsCount), isPasswordGenerated)
    }

    /**
     * Extracts [SecureKeys] from src
     *
     * @param src     existing encrypted secure keys stored in [ByteArray] format
     * @param cipher  existing [Cipher] used to decrypt the keys
     * @return [SecureKeys]
     * @throws CryptoException if [SecureKeys] cannot be decrypted
     */
    @JvmStatic
    @Throws(CryptoException::class)
    fun unwrapSecureKeys(src: ByteArray, cipher: Cipher): SecureKeys {
        val unencryptedBytes: ByteArray
        try {
            unencryptedBytes = cipher.doFinal(src)
        } catch (e: Exception) {
            throw CryptoException(e)
        }

        // The length check runs on the decrypted bytes: 32 + 32 + 16 = 80.
        if (unencryptedBytes.size != SIZE_OF_UNWRAPPED_SECURE_KEYS) {
            throw CryptoException("Can't unwrapSecure SecureKeys")
        }

        val encryptionKeyBytes = ByteArray(KEY_LEN)
        val macKeyBytes = ByteArray(KEY_LEN)
        val iv = ByteArray(IV_LEN)

        System.arraycopy(unencryptedBytes, 0, encryptionKeyBytes, 0, KEY_LEN)
        System.arraycopy(unencryptedBytes, KEY_LEN, macKeyBytes, 0, KEY_LEN)
        System.arraycopy(unencryptedBytes, 2 * KEY_LEN, iv, 0, IV_LEN)
        // Overwrites the decrypted buffer once its parts are copied out; the returned arrays still
        // hold the key bytes.
        SecureRandom().nextBytes(unencryptedBytes)

        return SecureKeys(
            EncryptionKey(encryptionKeyBytes),
            MacKey(macKeyBytes),
            InitVector(iv)
        )
    }

    /**
     * Packs public keys [PublicKeys] in to one blob
     * @return binary blob
     */
    @JvmStatic
    @Throws(CryptoException::class)
    fun wrapPublicKeys(keys: PublicKeys): ByteArray {
        val dest = ByteArray(SIZE_OF_UNWRAPPED_PUBLIC_KEYS)
        System.arraycopy(keys.iv.bytes, 0, dest, 0, IV_LEN)
        System.arraycopy(keys.salt.value, 0, dest, IV_LEN, IV_LEN)

        val bb = ByteBuffer.allocate(ROUNDS_COUNT_LEN)
        bb.putInt(keys.rounds.value)
        bb.position(0)
        bb.get(dest, 2 * IV_LEN, ROUNDS_COUNT_LEN)
        bb.clear()

        // Byte 36, which follows the 36 bytes of IV, salt and round count.
        dest[dest.lastIndex] = if (keys.isPasswordGenerated) 1 else 0

        return dest
    }

    /**
     * Packs [SecureKeys] in to one encrypted blob
     * @return binary blob
     */
    @JvmStatic
    @Throws(CryptoException::class)
    fun wrapSecureKeys(keys: SecureKeys, cipher: Cipher): ByteArray {
        val keysArray = ByteArray(SIZE_OF_UNWRAPPED_SECURE_KEYS)

        System.arraycopy(keys.encryptionKey.value, 0, keysArray, 0, KEY_LEN)
        System.arraycopy(keys.macKey.bytes, 0, keysArray, KEY_LEN, KEY_LEN)
        System.arraycopy(keys.iv.bytes, 0, keysArray, 2 * KEY_LEN, IV_LEN)

        try {
            return cipher.doFinal(keysArray)
        } catch (e: Exception) {
            throw CryptoException(e)
        } finally {
            // Runs whether doFinal succeeds or throws, so the plaintext key buffer is always
            // overwritten.
            SecureRandom().nextBytes(keysArray)
        }
    }

    private const val IV_LEN = 16
    private const val KEY_LEN = 32
    private const val ROUNDS_COUNT_LEN = 4
    private const val SIZE_OF_UNWRAPPED_PUBLIC_KEYS = 37
    private const val SIZE_OF_UNWRAPPED_SECURE_KEYS = 80
}
