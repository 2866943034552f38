/*
 * Reads and writes the encrypted sync container and the vault's separate files as Google Drive
 * files, finding each one by name. Each operation builds a new Drive client from the account name
 * stored in the sync settings. It looks up the file id with a name query, then downloads, creates,
 * updates or deletes that file. call() turns Drive's auth and not-found answers into the sync's
 * own exceptions. The container passes through Cryptor in memory as a byte array, while other
 * files stream to and from disk. Transfer progress goes to two PublishSubjects that callers
 * subscribe to.
 */
package unnamed

import com.cysavio.secureapp.data.model.sync.SyncStorageAuthException
import com.cysavio.secureapp.domain.models.exceptions.RemoteStorageSpaceExceed
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.api.client.http.ByteArrayContent
import com.google.api.client.http.FileContent
import com.google.api.client.http.HttpRequestInitializer
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * The container and its files on Google Drive, as DropboxRemoteStorage keeps them on Dropbox:
 * `container.scc` and `<id>.scf` files in the app's own Drive files (drive.file scope), for the
 * Google account stored in the sync settings.
 */
class GoogleDriveRemoteStorage(
    private val credential: GoogleAccountCredential,
    private val syncPreferences: StateHolder,
    private val cryptor: Cryptor
) : RemoteContainerDataSource {

    /**
     * PublishSubjects keep no past values: a subscriber sees only events sent after it subscribes.
     */
    private val uploadProgress = PublishSubject.create<FileLoadingInfo>()
    private val downloadProgress = PublishSubject.create<FileLoadingInfo>()

    /**
     * Throws SyncStorageAuthException when no account name is stored, so no request reaches Drive
     * until an account is set.
     */
    private fun drive(): Drive {
        val account = syncPreferences.state.params?.get(KeyHolder.GOOGLE_ACCOUNT_NAME)
            ?: throw SyncStorageAuthException()
        // A non-null result changes both how requests are authorized and, further down, the root
        // URL the client sends them to.
        val standIn = RemoteStorageEndpoints.driveStandIn()
        val initializer: HttpRequestInitializer = if (standIn != null) {
            // The stand-in takes the account name as its token; Android's AccountManager is not
            // there to hand out a real one.
            HttpRequestInitializer { it.headers.authorization = "Bearer $account" }
        } else {
            // The credential is set to the stored account on every call, so a changed account name
            // takes effect on the next operation.
            credential.setSelectedAccountName(account)
            credential
        }
        val builder = Drive.Builder(NetHttpTransport(), GsonFactory.getDefaultInstance(), initializer)
            .setApplicationName(APP_NAME)
        if (standIn != null) {
            builder.rootUrl = standIn
        }
        return builder.build()
    }

    /**
     * Maps Drive's answers to the sync's errors: a refused token is an auth error, 404 a missing
     * file.
     */
    private fun <T> call(block: () -> T): T = try {
        block()
    } catch (e: UserRecoverableAuthIOException) {
        throw SyncStorageAuthException()
    } catch (e: GoogleJsonResponseException) {
        // 401 and 403 become auth errors. 404 becomes FileNotFoundException, which deleteFile
        // catches. Any other status is rethrown unchanged.
        when (e.statusCode) {
            401, 403 -> throw SyncStorageAuthException()
            404 -> throw FileNotFoundException(e.message)
            else -> throw e
        }
    }

    /**
     * Returns the id of the first non-trashed file with exactly this name, or null when none
     * matches.
     */
    private fun findId(drive: Drive, name: String): String? = call {
        drive.files().list()
            .setQ("name = '$name' and trashed = false")
            .setFields("files(id, name)")
            .execute().files.firstOrNull()?.id
    }

    /**
     * Fails with FileNotFoundException when no file of that name exists, before any bytes are
     * written to output.
     */
    private fun download(name: String, output: OutputStream) {
        val drive = drive()
        val id = findId(drive, name) ?: throw FileNotFoundException(name)
        call { drive.files().get(id).executeMediaAndDownloadTo(output) }
    }

    /**
     * Creates a new Drive file when the name is not found; otherwise it replaces the content of
     * the found file under its id. Repeated saves therefore keep writing to the file the lookup
     * finds.
     */
    private fun upload(name: String, content: com.google.api.client.http.AbstractInputStreamContent) {
        val drive = drive()
        val id = findId(drive, name)
        call {
            if (id == null) {
                drive.files().create(com.google.api.services.drive.model.File().setName(name), content).execute()
            } else {
                drive.files().update(id, null, content).execute()
            }
        }
    }

    /**
     * The whole container is buffered in memory first, so Cryptor reads from a byte array rather
     * than from the network.
     */
    private fun containerStream(): InputStream {
        val output = ByteArrayOutputStream()
        download(CONTAINER, output)
        return output.toByteArray().inputStream()
    }

    override fun loadContainer(keys: ContainerKeys): Container =
        containerStream().use { cryptor.readContainer(it, keys) }

    override fun loadContainerWithKey(key: String): Container =
        containerStream().use { cryptor.readContainer(it, key) }

    /**
     * The container is encrypted into memory and uploaded as one byte array under the fixed
     * container name.
     */
    override fun saveContainer(container: Container) {
        val output = ByteArrayOutputStream()
        cryptor.writeContainer(output, container)
        upload(CONTAINER, ByteArrayContent(MIME, output.toByteArray()))
    }

    /**
     * Collects the names of all .scf files, following nextPageToken until Drive returns none.
     */
    override fun listFiles(): Set<String> {
        val drive = drive()
        val names = HashSet<String>()
        var pageToken: String? = null
        do {
            val page = call {
                drive.files().list()
                    .setQ("name contains '$FILE_EXTENSION' and trashed = false")
                    .setFields("nextPageToken, files(id, name)")
                    .setPageToken(pageToken)
                    .execute()
            }
            // The query only asks for names containing the extension. This filter drops names
            // where it is not at the end: "a.scf.bak" matches the query but is skipped here.
            page.files.filter { it.name.endsWith(FILE_EXTENSION) }
                .mapTo(names) { FileNameUtils.stripExtension(it.name) }
            pageToken = page.nextPageToken
        } while (pageToken != null)
        return names
    }

    /**
     * The Drive file has the same name as the target file. Each progress event carries the name
     * without its extension and the bytes written so far as both ends of the ByteRange.
     */
    override fun downloadFile(targetFile: File) {
        val fileName = FileNameUtils.stripExtension(targetFile.name)
        // use closes the local file even when the download throws.
        FileOutputStream(targetFile).use { output ->
            download(targetFile.name, ProgressOutputStream(output) { loaded ->
                downloadProgress.onNext(FileLoadingInfo(fileName, ByteRange(loaded, loaded)))
            })
        }
    }

    /**
     * Progress is reported only once, after the upload completes, with the full size; there are no
     * intermediate events.
     */
    override fun uploadFile(fileId: String, targetFile: File) {
        val fileName = FileNameUtils.stripExtension(fileId)
        val size = targetFile.length()
        // As on Dropbox: a file that does not fit the free space is refused before it is sent.
        val quota = call { drive().about().get().setFields("storageQuota").execute().storageQuota }
        // A null limit skips the check. Example: with limit 100 and usage 90, a 15-byte file gives
        // 105 > 100 and is refused.
        if (quota.limit != null && quota.usage + size > quota.limit) {
            throw RemoteStorageSpaceExceed()
        }
        upload(fileId, FileContent(MIME, targetFile))
        uploadProgress.onNext(FileLoadingInfo(fileName, ByteRange(size, size)))
    }

    /**
     * A missing file is not an error: a null id returns early, and a 404 on delete is ignored.
     */
    override fun deleteFile(fileId: String) {
        val drive = drive()
        val id = try {
            findId(drive, fileId)
        } catch (e: IOException) {
            throw RuntimeException(e)
        } ?: return
        try {
            call { drive.files().delete(id).execute() }
        } catch (e: FileNotFoundException) {
            // already gone
        }
    }

    override fun getDownloadProgress(): Observable<FileLoadingInfo> = downloadProgress

    override fun getUploadProgress(): Observable<FileLoadingInfo> = uploadProgress

    /** Counts the bytes written through it. */
    private class ProgressOutputStream(
        private val output: OutputStream,
        private val onProgress: (Long) -> Unit
    ) : OutputStream() {
        /**
         * The running total of bytes passed through; each write reports the new total, not the
         * size of the chunk.
         */
        private var written = 0L

        override fun write(b: Int) {
            output.write(b)
            onProgress(++written)
        }

        /**
         * The bulk write adds len at once, so progress moves in chunk-sized steps.
         */
        override fun write(b: ByteArray, off: Int, len: Int) {
            output.write(b, off, len)
            written += len
            onProgress(written)
        }
    }

    private companion object {
        const val APP_NAME = "SecureCard"
        const val CONTAINER = "container.scc"
        const val FILE_EXTENSION = ".scf"
        const val MIME = "application/octet-stream"
    }
}
