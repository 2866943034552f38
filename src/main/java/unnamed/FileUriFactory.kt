/*
 * Turns files from a FileDataSource2 into content URIs through FileProvider, with the authority
 * read through UiUtils from an attribute of the given context. A URI for a named file first
 * creates that file, empty, if it does not exist yet. The import file and arbitrary paths are
 * wrapped as they are.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

class FileUriFactory(private val fileDataSource: FileDataSource2) {

    fun createFileUri(context: Context, fileName: String): Uri {
        val file = fileDataSource.getFile(fileName)
        file.createNewFile()
        return FileProvider.getUriForFile(context, UiUtils.getStringFromAttribute(context, AppAttrs.file_provider_authority), file)
    }

    fun createImportUri(context: Context): Uri {
        return FileProvider.getUriForFile(
            context,
            UiUtils.getStringFromAttribute(context, AppAttrs.file_provider_authority),
            fileDataSource.getFileForImport()
        )
    }

    /**
     * FileProvider throws IllegalArgumentException when the path lies outside its configured
     * roots.
     */
    fun createUriForPath(context: Context, filePath: String): Uri {
        val file = File(filePath)
        return FileProvider.getUriForFile(context, UiUtils.getStringFromAttribute(context, AppAttrs.file_provider_authority), file)
    }

    fun getImportFile(): File = fileDataSource.getFileForImport()
}
