/*
 * Performs AES-CBC with PKCS7 padding on byte arrays and streams, derives keys with
 * PBKDF2-HMAC-SHA512, computes HMAC-SHA256 and converts bytes to Base64 and hex text. Each cipher,
 * key-derivation and MAC method picks its implementation by API level: the platform JCA from 23
 * (26 for PBKDF2), and SpongyCastle classes or the lazy BouncyCastle provider below that. Their
 * failures are rethrown as CryptoException with the original cause. Apart from the provider,
 * nothing is kept between calls, and each call builds its own cipher or MAC.
 */
package unnamed

import android.os.Build
import android.util.Base64
import io.reactivex.subjects.PublishSubject
import com.cysavio.secureapp.data.crypt.CryptoException
import java.io.InputStream
import java.io.OutputStream
import java.security.Provider
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import org.spongycastle.crypto.engines.AESEngine
import org.spongycastle.crypto.modes.CBCBlockCipher
import org.spongycastle.crypto.paddings.PKCS7Padding
import org.spongycastle.crypto.paddings.PaddedBufferedBlockCipher
import org.spongycastle.crypto.params.KeyParameter
import org.spongycastle.crypto.params.ParametersWithIV
import org.spongycastle.jce.provider.BouncyCastleProvider

class AesCryptoEngine : CryptoEngine {

    /**
     * Built on first access; only deriveKey below API 26 and wrapKey below API 23 read it.
     */
    val provider: Provider by lazy { BouncyCastleProvider() }

    /**
     * Transforms the whole input in one pass. The key must be 16, 24 or 32 bytes and the IV 16;
     * other lengths end in CryptoException. Encrypting 20 bytes yields 32, since padding fills out
     * the last 16-byte block.
     */
    @Throws(CryptoException::class)
    override fun crypt(inData: ByteArray, key: ByteArray, iv: ByteArray, encrypt: Boolean): ByteArray {
        return if (Build.VERSION.SDK_INT >= 23) {
            try {
                val sk = SecretKeySpec(key, "AES")
                val ivSpec = IvParameterSpec(iv)

                val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")

                cipher.init(if (encrypt) Cipher.ENCRYPT_MODE else Cipher.DECRYPT_MODE, sk, ivSpec)

                cipher.doFinal(inData)
            } catch (e: Exception) {
                throw CryptoException("Error encrypting/decrypting data", e)
            }
        } else {
            try {
                val aes = ParametersWithIV(KeyParameter(key), iv)
                val paddInfo = PKCS7Padding()

                val aesCipher =  PaddedBufferedBlockCipher(CBCBlockCipher(AESEngine()), paddInfo)
                aesCipher.init(encrypt, aes)

                // getOutputSize is only an upper bound: decrypting those 32 bytes reserves 32,
                // doFinal strips 12 padding bytes so flength is 20, and the result is copied into
                // an array of that length.
                val outBuf = ByteArray(aesCipher.getOutputSize(inData.size))
                val plength = aesCipher.processBytes(inData, 0, inData.size, outBuf, 0)
                val flength = plength + aesCipher.doFinal(outBuf, plength)

                val result = ByteArray(flength)
                System.arraycopy(outBuf, 0, result, 0, flength)

                result
            } catch (e: Exception) {
                throw CryptoException("Error encrypting/decrypting data", e)
            }
        }
    }

    override fun encodeBase64String(inData: ByteArray?): String {
        return if (inData == null || inData.isEmpty()) {
            ""
        } else {
            Base64.encodeToString(inData, Base64.NO_WRAP)
        }
    }

    override fun encodeHexString(bytes: ByteArray): String {
        val hexArray = charArrayOf(
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'
        )
        val hexString = StringBuilder()
        for (b in bytes) {
            // Masking before the unsigned shift keeps both indexes in 0..15 even for negative
            // bytes: -1 gives "FF", so each byte always yields two digits.
            hexString.append(hexArray[(b.toInt() and 0xF0).ushr(4)])
                .append(hexArray[b.toInt() and 0x0F])
        }
        return hexString.toString()
    }

    /**
     * Asks for 512 bits, so the key is 64 bytes. A non-positive round count or an empty salt makes
     * PBEKeySpec throw, which surfaces as CryptoException.
     */
    @Throws(CryptoException::class)
    override fun deriveKey(password: String, salt: ByteArray, rounds: Int): ByteArray {
        return try {
            val passChars = password.toCharArray()
            val myKeyspec = PBEKeySpec(passChars, salt, rounds, 512)

            val factory =
                if (Build.VERSION.SDK_INT >= 26) SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512")
                else SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512", provider)

            factory
                .generateSecret(myKeyspec)
                .encoded
        } catch (e: Exception) {
            throw CryptoException("Error generating key", e)
        }
    }

    /**
     * Processes the input in reads of up to 2,097,152 bytes and finishes with doFinal; neither
     * stream is closed here. progress gets the cumulative input bytes read against totalLength.
     * When cancelCheck returns true after a read, the method returns normally before doFinal, so
     * the output ends without its final block.
     */
    @Throws(CryptoException::class)
    override fun encryptStream(
        inData: InputStream, key: ByteArray, iv: ByteArray, encrypt: Boolean,
        outStream: OutputStream, progress: PublishSubject<ByteRange>?, totalLength: Long,
        cancelCheck: (() -> Boolean)?
    ) {
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                val sk = SecretKeySpec(key, "AES")
                val ivSpec = IvParameterSpec(iv)

                val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
                cipher.init(if (encrypt) Cipher.ENCRYPT_MODE else Cipher.DECRYPT_MODE, sk, ivSpec)

                val bufSize = 2 * 1024 * 1024
                val buf = ByteArray(bufSize)

                var totalWritten = 0L
                while (true) {
                    val read = inData.read(buf)
                    if (read == -1) {
                        break
                    }

                    if (cancelCheck?.invoke() == true) {
                        return
                    }

                    totalWritten += read
                    progress?.onNext(ByteRange(totalWritten, totalLength))

                    // Only the bytes read in this pass are fed to the cipher.
                    cipher.update(buf, 0, read)?.let { outStream.write(it) }
                }

                // Writes the last padded block when encrypting, or checks and strips the padding
                // when decrypting; a bad pad throws and becomes CryptoException.
                outStream.write(cipher.doFinal())

            } catch (e: Exception) {
                throw CryptoException("Error encrypting/decrypting data", e)
            }
        } else {
            try {
                val aes = ParametersWithIV(KeyParameter(key), iv)
                val paddInfo = PKCS7Padding()

                val aesCipher =  PaddedBufferedBlockCipher(CBCBlockCipher(AESEngine()), paddInfo)
                aesCipher.init(encrypt, aes)

                val bufSize = 2 * 1024 * 1024
                val buf = ByteArray(bufSize)
                val encBuf = ByteArray(bufSize)

                var totalWritten = 0L
                while (true) {
                    val read = inData.read(buf)
                    if (read == -1) {
                        break
                    }

                    if (cancelCheck?.invoke() == true) {
                        return
                    }

                    // processBytes holds back a partial block, and when decrypting also the last
                    // full block, so amountWritten may be below read; doFinal flushes the rest.
                    val amountWritten = aesCipher.processBytes(buf, 0, read, encBuf, 0)
                    outStream.write(encBuf, 0, amountWritten)

                    totalWritten += read
                    progress?.onNext(ByteRange(totalWritten, totalLength))
                }

                val amountWritten = aesCipher.doFinal(encBuf, 0)
                outStream.write(encBuf, 0, amountWritten)

            } catch (e: Exception) {
                throw CryptoException("Error encrypting/decrypting data", e)
            }
        }

    }

    /**
     * Returns the 32-byte HMAC-SHA256 tag of inData keyed with key; inData itself is not
     * encrypted.
     */
    @Throws(CryptoException::class)
    override fun wrapKey(inData: ByteArray, key: ByteArray): ByteArray {
        return try {
            val sha256 =
                if (Build.VERSION.SDK_INT >= 23) Mac.getInstance("HmacSHA256")
                else Mac.getInstance("HmacSHA256", provider)

            sha256.init(SecretKeySpec(key, "HmacSHA256"))
            sha256.doFinal(inData)
        } catch (e: Exception) {
            throw CryptoException("Error calculating HMAC", e)
        }

    }

    /**
     * Null or empty input gives an empty array. Newlines are stripped first; malformed Base64
     * throws from Base64.decode without being wrapped.
     */
    override fun decodeBase64(inData: String?): ByteArray {
        return if (inData != null && inData.isNotEmpty()) {
            val strBase64 = inData.replace("\\n".toRegex(), "")
            Base64.decode(strBase64, Base64.NO_WRAP)
        } else {
            ByteArray(0)
        }
    }
}
