/*
 * Holds a key that must be exactly 32 bytes, and any other length is rejected at construction.
 * Keys compare and hash by content, and toString hides the bytes. regenerate overwrites the same
 * array in place with SecureRandom bytes, so every holder of that array sees the new key.
 */
package unnamed

import java.security.SecureRandom

class MacKey(val bytes: ByteArray) {
    init {
        if (bytes.size != 32) throw IllegalArgumentException("Invalid encryption key size")
    }

    companion object {
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MacKey

        if (!bytes.contentEquals(other.bytes)) return false

        return true
    }

    override fun hashCode(): Int {
        return bytes.contentHashCode()
    }

    fun regenerate() {
        SecureRandom().nextBytes(bytes)
    }

    override fun toString(): String = "MacKey(value=<redacted>)"
}
