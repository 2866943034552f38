/*
 * Glide data fetcher that reads the encrypted file for a FileData, decrypts it fully into memory
 * and decodes the bytes into a Drawable. loadData runs decodeDrawable synchronously on the calling
 * thread and passes either the drawable or the thrown exception to Glide's callback. If the local
 * file cannot be opened, it is downloaded and opened a second time.
 */
package unnamed

import android.graphics.drawable.Drawable
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import java.io.ByteArrayOutputStream
import java.io.InputStream

internal class EncryptedDrawableFetcher(
    private val fileData: FileData,
    private val crypto: CryptoEngine,
    private val fileDataSource: FileDataSource2,
    private val fileDownloader: FileDownloader
) : DataFetcher<Drawable> {

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Drawable>) {
        val drawable = try {
            decodeDrawable()
        } catch (e: Exception) {
            callback.onLoadFailed(e)
            return
        }
        callback.onDataReady(drawable)
    }

    override fun cleanup() {
        
    }

    override fun cancel() {
        
    }

    override fun getDataClass(): Class<Drawable> {
        return Drawable::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }

    /**
     * Any failure on the first open triggers one download and one more open; an exception from
     * that retry propagates to loadData's catch and becomes onLoadFailed.
     */
    private fun openFileStream(fileName: String): InputStream {
        try {
            return fileDataSource.openInputStream(fileName)
        } catch (exc: Exception) {
            fileDownloader.download(fileName)
            return fileDataSource.openInputStream(fileName)
        }
    }

    fun decodeDrawable(): Drawable {
        openFileStream(FileNameUtils.toScfName(fileData.id)).use { stream ->
            ByteArrayOutputStream().use { outputStream ->
                CryptoUtils.decryptStream(stream, fileData.key, crypto, outputStream, null, 0, null)
                // The whole decrypted content is buffered before decoding, so memory use grows
                // with the file size.
                val bytes = outputStream.toByteArray()
                return fileDataSource.decodeDrawable(bytes)
            }
        }
    }
}
