/*
 * Packs a 32-byte key and a 16-byte IV into one 48-byte buffer, the key at offset 0 and the IV at
 * offset 32, and encodes it as Base64 through CryptoEngine. decode reads the same layout back, and
 * generate draws both parts from one SecureRandom.
 */
package unnamed

import java.security.SecureRandom

data class ItemKeys(
    val encryptionKey: EncryptionKey,
    val iv: InitVector
) {

    fun encrypt(crypto: CryptoEngine): String {
        val buffer = ByteArray(48)

        val keyValue = encryptionKey.value
        val keyOffset = 0
        val keyLength = 32
        // arraycopy throws if the key is shorter than 32 bytes; any bytes past 32 are dropped.
        System.arraycopy(keyValue, keyOffset, buffer, 0, keyLength)

        val ivBytes = iv.bytes
        val ivOffset = 0
        val ivLength = 16
        val ivBufferOffset = 32
        System.arraycopy(ivBytes, ivOffset, buffer, ivBufferOffset, ivLength)

        return crypto.encodeBase64String(buffer)
    }

    companion object {
        @JvmStatic
        fun decode(value: String, crypto: CryptoEngine): ItemKeys {
            // Decoded input shorter than 48 bytes makes arraycopy throw; bytes past 48 are
            // ignored.
            val buffer = crypto.decodeBase64(value)
            val keyBytes = ByteArray(32)
            val keyOffset = 0
            val keyLength = 32
            System.arraycopy(buffer, keyOffset, keyBytes, 0, keyLength)

            val ivBytes = ByteArray(16)
            val ivOffset = 32
            val ivLength = 16
            System.arraycopy(buffer, ivOffset, ivBytes, 0, ivLength)

            return ItemKeys(
                EncryptionKey(keyBytes),
                InitVector(ivBytes)
            )
        }

        fun generate(): ItemKeys {
            val rng = SecureRandom()
            return ItemKeys(
                EncryptionKey.generate(rng),
                InitVector.generate(rng)
            )
        }
    }
}
