package unnamed

import android.graphics.drawable.Drawable

class FileThumbnailLoader(
    private val crypto: CryptoEngine,
    private val fileDataSource: FileDataSource2,
    private val fileDownloader: FileDownloader
) : h02<PhotoModel, Drawable> {

    /**
     * width, height and options are ignored. Reading and decoding are left to
     * EncryptedDrawableFetcher.
     */
    override fun b(
        model: PhotoModel,
        width: Int,
        height: Int,
        options: y92
    ): h02.a<Drawable> {

        return h02.a(r52(model),
            EncryptedDrawableFetcher(model, crypto, fileDataSource, fileDownloader))
    }

    /**
     * Returns true for every model, so this loader claims all PhotoModel requests.
     */
    override fun a(model: PhotoModel): Boolean {
        return true
    }
}
