package unnamed

/**
 * Glide's model for a stored thumbnail: the base64 JPEG string a photo or video element carries.
 * ThumbnailFetcher decodes it; equal strings share cached results.
 */
data class ThumbnailModel(private val thumbnail: String?) {
    fun getThumbnail(): String? = thumbnail
}
