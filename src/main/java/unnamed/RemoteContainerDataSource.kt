package unnamed

import io.reactivex.Observable
import java.io.File
import java.io.IOException

/**
 * The remote storage the sync is set to (Dropbox or Google Drive), as RemoteDataSourceFactory
 * hands it out: its container side (`/container.scc`) and its file side, under `/files/<id>.scf`,
 * with the progress of running transfers.
 */
interface RemoteContainerDataSource {
    /**
     * Opens the remote container with known keys: FileNotFoundException when there is none,
     * CryptoException when the keys do not open it.
     */
    @Throws(IOException::class)
    fun loadContainer(keys: ContainerKeys): Container

    /**
     * Opens the remote container with its master password.
     */
    @Throws(IOException::class)
    fun loadContainerWithKey(key: String): Container

    @Throws(Exception::class)
    fun saveContainer(container: Container)

    /**
     * The ids of the files stored remotely (names without extension).
     */
    fun listFiles(): Set<String>

    /**
     * Downloads the remote file of the same name into targetFile.
     */
    @Throws(Exception::class)
    fun downloadFile(targetFile: File)

    @Throws(Exception::class)
    fun uploadFile(fileId: String, targetFile: File)

    /**
     * A file that is not there is no error.
     */
    fun deleteFile(fileId: String)

    fun getDownloadProgress(): Observable<FileLoadingInfo>

    fun getUploadProgress(): Observable<FileLoadingInfo>
}
