package unnamed

import android.graphics.drawable.Drawable

class EncryptedImageLoaderFactory(
    private val crypto: CryptoEngine,
    private val fileDataSource: FileDataSource2,
    private val fileDownloader: FileDownloader
) : i02<FileData, Drawable> {

    /**
     * Every call builds a new loader over the same crypto, data source and downloader. The
     * argument is ignored.
     */
    override fun b(unused: w12): h02<FileData, Drawable> = FileThumbnailLoader(crypto, fileDataSource, fileDownloader)

}
