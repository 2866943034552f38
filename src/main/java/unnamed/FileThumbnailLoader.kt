/*
 * A Glide ModelLoader that accepts every FileData and serves it through an
 * EncryptedDrawableFetcher built with the loader's crypto engine, file source and downloader.
 */
package unnamed

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey

class FileThumbnailLoader(
    private val crypto: CryptoEngine,
    private val fileDataSource: FileDataSource2,
    private val fileDownloader: FileDownloader
) : ModelLoader<FileData, Drawable> {

    override fun buildLoadData(
        model: FileData,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<Drawable> {

        // The cache key is the model itself, so cache hits depend on FileData's equals and
        // hashCode. Width, height and options are not used.
        return ModelLoader.LoadData(ObjectKey(model),
            EncryptedDrawableFetcher(model, crypto, fileDataSource, fileDownloader))
    }

    /**
     * Returns true for every model, so this loader claims all FileData requests.
     */
    override fun handles(model: FileData): Boolean {
        return true
    }
}
