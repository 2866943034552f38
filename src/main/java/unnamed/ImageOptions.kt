package unnamed

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/**
 * Request options of the decrypted card photos: decrypted pixels never go to Glide's disk cache.
 */
object ImageOptions {
    @JvmField
    val DEFAULT: RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)

    /** The decode format every request starts with (MyAppGlideModule): full 32-bit colour. */
    @JvmField
    val DECODE_FORMAT: DecodeFormat = DecodeFormat.PREFER_ARGB_8888

    /** The grid's card pictures: cropped to the tile. */
    @JvmField
    val CARD_IMAGE: RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop()
}
