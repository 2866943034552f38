/*
 * Wraps a 32-byte key value and rejects any other length at construction. Keys compare by array
 * content rather than array identity.
 */
package unnamed

import com.cysavio.secureapp.data.crypt.CryptoException
import java.security.SecureRandom

class EncryptionKey(val value: ByteArray) {

    init {
        if (value.size != 32) {
            throw CryptoException("Invalid mac key size")
        }
    }

    companion object {
        /**
         * Fills a fresh 32-byte array from the given SecureRandom, so the size check always
         * passes.
         */
        fun generate(secureRandom: SecureRandom): EncryptionKey {
            val keyValue = ByteArray(32)
            secureRandom.nextBytes(keyValue)
            return EncryptionKey(keyValue)
        }
    }

    /**
     * Overwrites the same array in place, so every holder of value sees the new bytes. hashCode
     * changes as well, so don't regenerate a key that is stored in a hash set or used as a map
     * key.
     */
    fun regenerate() {
        SecureRandom().nextBytes(value)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        val encryptionKey = other as EncryptionKey
        return value.contentEquals(encryptionKey.value)
    }

    override fun hashCode(): Int {
        return value.contentHashCode()
    }

    override fun toString(): String {
        // Keeps the key bytes out of logs and string output.
        return "EncryptionKey(value=<redacted>)"
    }
}
