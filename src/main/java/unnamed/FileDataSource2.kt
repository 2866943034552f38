package unnamed

import android.graphics.drawable.Drawable
import java.io.File
import java.io.InputStream

/**
 * The app's private file store: encrypted vault files (`<id>.scf` under filesDir/files), decrypted
 * copies for sharing, the import file, scanner files and burglar photos. FileStorage implements it.
 */
interface FileDataSource2 {
    fun createFile(name: String): File
    fun listFileNames(): Set<String>
    fun getBurglarPhotosFolder(): File
    fun clearBurglarPhotos()
    fun openInputStream2(uriPath: String): InputStream
    fun delete(name: String)
    fun importFile(uriPath: String, name: String, checkForSize: Boolean): File
    fun deleteAll()
    fun clearTempFiles()
    fun deleteBurglarPhoto(burglarInfo: BurglarRecord)
    fun getScannerFilesFolder(): File
    fun newFile(fileName: String): File
    fun getFile(fileName: String): File
    fun openInputStream(fileName: String): InputStream
    fun getFileName(uriPath: String): String
    fun getFileForImport(): File
    fun createExportFile(name: String): File
    fun decodeDrawable(byteArray: ByteArray): Drawable
}
