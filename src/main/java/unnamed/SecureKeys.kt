/*
 * Holds an encryption key, a MAC key and an IV; clear() calls regenerate on both keys and
 * randomize on the IV.
 */
package unnamed

data class SecureKeys(
        val encryptionKey: EncryptionKey,
        val macKey: MacKey,
        val iv: InitVector
) {

    fun clear() {
        encryptionKey.regenerate()
        macKey.regenerate()
        iv.randomize()
    }
}
