/*
 * Manages files under the app's filesDir and reads content URIs through the ContentResolver.
 * Container files live in filesDir/files, imports and exports in filesDir/shared_files, and
 * burglar photos and scanner output each have their own folder. Each folder is created on the
 * first call that needs it. importFile copies a content URI into shared_files and can refuse files
 * over 25 MiB. decodeDrawable turns image bytes into a drawable rotated according to EXIF.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.exifinterface.media.ExifInterface

import com.cysavio.secureapp.data.models.exceptions.FileTooLargeException

import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.UUID

class FileStorage(
    private val context: Context
): FileDataSource2 {
    override fun createFile(name: String): File {
        // ensureFilesDir returns a path with a trailing separator, so the name is appended
        // directly: ".../files/" + "abc" gives ".../files/abc". An existing file is returned as
        // is.
        val filePath = ensureFilesDir() + name
        return File(filePath).also {
            if (!it.exists()) it.createNewFile()
        }
    }

    private fun createFileInSharedDir(fileName: String): File {
        // ensureSharedFilesDir returns no trailing separator, unlike ensureFilesDir, so one is
        // added here.
        val filePath = ensureSharedFilesDir() + File.separator + fileName
        return File(filePath).also {
            if (!it.exists()) it.createNewFile()
        }
    }

    private fun ensureFilesDir(): String {
        val fileDirPath = context.filesDir.absolutePath + File.separator + "files"
        File(fileDirPath).also {
            // mkdir creates only the last directory level, and its result is ignored.
            if (!it.exists()) it.mkdir()
        }
        return fileDirPath + File.separator
    }

    private fun ensureSharedFilesDir(): String {
        val fileDirPath = context.filesDir.absolutePath + File.separator + "shared_files"
        File(fileDirPath).also {
            if (!it.exists()) it.mkdir()
        }
        return fileDirPath
    }

    /**
     * listFiles returns null when the directory cannot be listed; that case yields an empty set.
     * Subdirectory names are included too.
     */
    override fun listFileNames(): Set<String> =
        File(ensureFilesDir()).listFiles()?.asIterable()?.map(::fileNameOf)?.toMutableSet() ?: emptySet()

    override fun getBurglarPhotosFolder(): File {
        val path = context.filesDir.absolutePath + File.separator + "burglar_photos_folder"
        val file = File(path)
        if (!file.exists()) file.mkdir()
        return file
    }

    override fun clearBurglarPhotos() {
        // deleteRecursively also removes the folder itself; the next getBurglarPhotosFolder call
        // recreates it.
        getBurglarPhotosFolder().deleteRecursively()
    }

    override fun openInputStream2(uriPath: String): InputStream {
        val inputStream = context.contentResolver.openInputStream(Uri.parse(uriPath))
        // A null stream from the resolver becomes an IllegalStateException. The caller must close
        // the returned stream.
        return inputStream ?: error("can't read file")
    }

    override fun delete(name: String) {
        val fileDirPath = ensureFilesDir() + name
        // The delete result is ignored, so a missing file passes silently.
        File(fileDirPath).delete()
    }

    override fun importFile(uriPath: String, name: String, checkForSize: Boolean): File {
        val uri = Uri.parse(uriPath)
        if (checkForSize) {
            // 25 * 1024 * 1024 = 26,214,400 bytes.
            val maxFileSize = 25L * 1024 * 1024
            // When the resolver returns no descriptor, the size counts as 0, so the limit check
            // passes and the copy goes ahead.
            val fileSize = context.contentResolver.openAssetFileDescriptor(uri, "r")?.let {
                val size = it.length
                it.close()
                size
            } ?: 0L
            if (fileSize > maxFileSize) {
                throw FileTooLargeException()
            }
        }

        // An existing file with this name is reused, and writing through outputStream truncates it
        // first.
        val file = createFileInSharedDir(name)
        // If the resolver returns no stream, the empty file created above is still returned.
        context.contentResolver.openInputStream(uri)?.use { inputStream ->
            file.outputStream().use { outputStream ->
                val buffer = ByteArray(8192)
                while (true) {
                    val read = inputStream.read(buffer)
                    // read returns -1 at end of stream; a result of 0 also ends the copy.
                    if (read <= 0) break
                    outputStream.write(buffer, 0, read)
                }
            }
        }
        return file
    }

    override fun deleteAll() {
        // Removes the whole files directory. The next ensureFilesDir call recreates it empty.
        File(ensureFilesDir()).deleteRecursively()
    }

    override fun clearTempFiles() {
        File(ensureSharedFilesDir()).deleteRecursively()
    }

    override fun deleteBurglarPhoto(burglarInfo: BurglarRecord) {
        // The path comes from the record's fileName, and the delete result is ignored.
        val fileDirPath  = getBurglarPhotosFolder().path + File.separator + burglarInfo.fileName
        File(fileDirPath).delete()
    }

    override fun getScannerFilesFolder(): File {
        val path = context.filesDir.absolutePath + File.separator + "scanner_files"
        val file = File(path)
        if (!file.exists()) file.mkdir()
        return file
    }

    override fun newFile(fileName: String): File =
        File(getScannerFilesFolder().path + File.separator + fileName)

    private fun fileNameOf(file: File): String = file.name

    override fun getFile(fileName: String): File {
        val filePath = ensureFilesDir() + fileName
        // Nothing is created here, so openInputStream below throws FileNotFoundException when the
        // file is missing.
        return File(filePath)
    }

    override fun openInputStream(fileName: String): InputStream =
        FileInputStream(getFile(fileName))

    override fun getFileName(uriPath: String): String {
        val uri = Uri.parse(uriPath)
        return UriUtils.getFileName(context, uri)
    }

    /**
     * Always uses the one fixed path file_for_import.jpg, so each call returns the same file.
     */
    override fun getFileForImport(): File = File(importFilePath()).also {
        if (!it.exists())  it.createNewFile()
    }

    override fun createExportFile(name: String): File {
        // Only the exact name "." is made unique, for example "._" followed by a random UUID. Any
        // other name may reuse an existing file.
        val uniqueName = if (name == ".") "${name}_${UUID.randomUUID()}" else name
        val filePath = ensureSharedFilesDir() + File.separator + uniqueName
        return File(filePath).also {
            if (!it.exists()) it.createNewFile()
        }
    }

    override fun decodeDrawable(
        byteArray: ByteArray
    ): Drawable {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, options)

        // ExifInterface reads its own stream over the same bytes. The stream is closed once the
        // constructor returns.
        val exif = byteArray.inputStream().use { inputStream ->
            ExifInterface(inputStream)
        }

        val bitmap = rotateByExif(BitmapFactory.decodeByteArray(
            byteArray,
            0,
            byteArray.size
        ), exif)

        return BitmapDrawable(context.resources, bitmap)
    }

    private fun importFilePath() = context.filesDir.absolutePath + File.separator + "file_for_import.jpg"
}
