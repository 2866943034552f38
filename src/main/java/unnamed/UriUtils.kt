package unnamed

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

object UriUtils {
    /**
     * The display name the provider gives for a content uri, else the uri's last path segment.
     */
    @JvmStatic
    fun getFileName(context: Context, uri: Uri): String {
        if (uri.scheme == "content") {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst() && !it.isNull(0)) return it.getString(0)
            }
        }
        return uri.lastPathSegment ?: uri.toString()
    }
}
