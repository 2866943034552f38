/*
 * Resolves a folder's display name by handing the stored Context to FolderElement.folderLabel.
 */
package unnamed

import android.content.Context

class FolderNameFormatter(
    private val context: Context
): FolderNameResolver {
    override fun resolveName(folderElement: FolderElement): String {
        return folderElement.folderLabel(context)
    }
}
