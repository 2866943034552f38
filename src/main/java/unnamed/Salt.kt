package unnamed

import java.security.SecureRandom

/**
 * The public PBKDF2 salt of the container keys: 16 bytes, as the public keys blob stores it.
 */
class Salt(val value: ByteArray) {

    /**
     * Overwrites the bytes in place, like the other key parts' wipe.
     */
    fun regenerate() {
        SecureRandom().nextBytes(value)
    }

    override fun equals(other: Any?): Boolean = other is Salt && value.contentEquals(other.value)

    override fun hashCode(): Int = value.contentHashCode()

    companion object {
        const val SIZE = 16

        fun generate(secureRandom: SecureRandom): Salt {
            val salt = ByteArray(SIZE)
            secureRandom.nextBytes(salt)
            return Salt(salt)
        }
    }
}
