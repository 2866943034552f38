package unnamed

import io.reactivex.Observable
import java.io.File

/**
 * The remote storage the sync is set to (Dropbox or Google Drive), as RemoteDataSourceFactory
 * hands it out: its file side, under `/files/<id>.scf`, with the progress of running transfers.
 * The container side (load/save `/container.scc`) joins with the remote storages.
 */
interface RemoteContainerDataSource {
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
