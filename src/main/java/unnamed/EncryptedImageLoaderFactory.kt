/*
 * A Glide factory that turns FileData models into Drawable loads by handing its crypto engine,
 * file source and downloader to a new FileThumbnailLoader on each build call; teardown has nothing
 * to release.
 */
package unnamed

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

class EncryptedImageLoaderFactory(
    private val crypto: CryptoEngine,
    private val fileDataSource: FileDataSource2,
    private val fileDownloader: FileDownloader
) : ModelLoaderFactory<FileData, Drawable> {

    override fun build(unused: MultiModelLoaderFactory): ModelLoader<FileData, Drawable> = FileThumbnailLoader(crypto, fileDataSource, fileDownloader)

    override fun teardown() {}

}
