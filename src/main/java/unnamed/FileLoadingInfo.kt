/*
 * Links a file id to the ByteRange recorded for its loading, as an immutable value.
 */
package unnamed

data class FileLoadingInfo(
    val fileId: String,
    val loadingInfo: ByteRange
)
