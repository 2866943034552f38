/*
 * A Glide fetcher that decodes a ThumbnailModel's Base64 thumbnail string into a Bitmap. The
 * decoding runs synchronously inside loadData, and the result is reported as local data.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher

class ThumbnailFetcher(private val thumbnailModel: ThumbnailModel) : DataFetcher<Bitmap> {

    private fun decodeThumbnail(model: ThumbnailModel): Bitmap? {
        // A missing thumbnail gives null, which loadData passes to onDataReady as is.
        val thumbnail = model.getThumbnail() ?: return null
        // Malformed Base64 throws an IllegalArgumentException, which propagates out of loadData.
        val data = Base64.decode(thumbnail, Base64.NO_WRAP)
        // decodeByteArray returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(data, 0, data.size)
    }

    override fun getDataClass(): Class<Bitmap> {
        return Bitmap::class.java
    }

    /**
     * There is nothing to release or cancel, because all the work happens in one synchronous step.
     */
    override fun cleanup() {}

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
        callback.onDataReady(decodeThumbnail(thumbnailModel))
    }

    override fun cancel() {}

    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }
}
