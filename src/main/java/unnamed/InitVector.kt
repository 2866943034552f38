/*
 * Wraps a 16-byte array used as an IV and compares and hashes it by content. The array is kept as
 * given, so randomize overwrites it in place, and any other holder of that array sees the new
 * bytes.
 */
package unnamed

import com.cysavio.secureapp.data.crypt.CryptoException
import java.security.SecureRandom

class InitVector(val bytes: ByteArray) {
    init {
        // Any length other than 16 throws CryptoException.
        if (bytes.size != 16) {
            throw CryptoException("Invalid IV size")
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as InitVector

        if (!bytes.contentEquals(other.bytes)) return false

        return true
    }

    override fun hashCode(): Int {
        return bytes.contentHashCode()
    }

    override fun toString(): String {
        return "IV(value=${bytes.contentToString()})"
    }

    fun randomize() {
        SecureRandom().nextBytes(bytes)
    }

    companion object {
        fun generate(secureRandom: SecureRandom): InitVector {
            val iv = ByteArray(16)
            secureRandom.nextBytes(iv)
            return InitVector(iv)
        }
    }
}
