package unnamed

import java.security.SecureRandom

/**
 * Random passwords for containers that have no master password.
 */
object PasswordGenerator {
    private const val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

    fun generate(secureRandom: SecureRandom, length: Int): String {
        val chars = CharArray(length) { ALPHABET[secureRandom.nextInt(ALPHABET.length)] }
        return String(chars)
    }
}
