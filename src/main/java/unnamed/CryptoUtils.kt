/*
 * Wraps CryptoEngine.encryptStream for both directions of a stream. decryptStream decodes item
 * keys from their encoded string and runs the engine with the flag false. encryptStream runs it
 * with true using the given keys and returns those keys encrypted by the engine.
 */
package unnamed

import io.reactivex.subjects.PublishSubject
import java.io.InputStream
import java.io.OutputStream

object CryptoUtils {

    @JvmStatic
    fun decryptStream(
        inputValue: InputStream,
        s: String?,
        crypto: CryptoEngine,
        outputValue: OutputStream,
        bj: PublishSubject<ByteRange>?,
        l: Long,
        g: (() -> Boolean)?
    ) {
        // A null key string fails before any stream is read.
        if (s == null) {
            throw IllegalStateException("decryptValue, cryptedKey is null")
        }

        val ql = ItemKeys.decode(s, crypto)
        crypto.encryptStream(
            inputValue,
            ql.encryptionKey.value,
            ql.iv.bytes,
            false,
            outputValue,
            bj,
            l,
            g
        )

    }

    @JvmStatic
    fun encryptStream(
        key: ItemKeys,
        inputValue: InputStream,
        crypto: CryptoEngine,
        outputValue: OutputStream,
        bj: PublishSubject<ByteRange>?,
        l: Long,
        cancellationSignal: () -> Boolean
    ): String {
        crypto.encryptStream(
            inputValue,
            key.encryptionKey.value,
            key.iv.bytes,
            true,
            outputValue,
            bj,
            l,
            cancellationSignal
        )
        return key.encrypt(crypto)
    }
}
