/*
 * Declares the byte-level crypto operations the app relies on: hex and Base64 encoding and
 * decoding, salted password-based key derivation with a round count, key wrapping, and symmetric
 * encryption or decryption chosen by the encrypt flag, either of a whole array or streamed from
 * input to output with optional progress and cancellation hooks.
 */
package unnamed

import io.reactivex.subjects.PublishSubject
import java.io.InputStream
import java.io.OutputStream

interface CryptoEngine {

    fun encodeHexString(bytes: ByteArray): String

    fun deriveKey(password: String, salt: ByteArray, rounds: Int): ByteArray

    fun decodeBase64(inData: String?): ByteArray

    fun encryptStream(
        input: InputStream,
        key: ByteArray,
        iv: ByteArray,
        encrypt: Boolean,
        output: OutputStream,
        progress: PublishSubject<ByteRange>?,
        totalSize: Long,
        isCancelled: (() -> Boolean)?
    )

    fun encodeBase64String(inData: ByteArray?): String

    fun wrapKey(
        inData: ByteArray,
        key: ByteArray
    ): ByteArray

    fun crypt(
        inData: ByteArray,
        key: ByteArray,
        iv: ByteArray,
        encrypt: Boolean
    ): ByteArray
}
