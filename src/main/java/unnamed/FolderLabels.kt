/*
 * Gives localized names for the three built-in folder types and falls back to the folder's own
 * name otherwise.
 */
package unnamed

import android.content.Context

fun FolderElement.folderLabel(context: Context): String {
    return when (folderType) {
        FolderType.PASSPORTS -> context.getString(R.string.folder_passports)
        FolderType.DOCUMENTS -> context.getString(R.string.folder_docs)
        FolderType.PHOTOS -> context.getString(R.string.folder_photos)
        else -> name
    }
}
