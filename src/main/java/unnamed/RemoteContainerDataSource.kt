package unnamed

import java.io.File

/**
 * The remote storage the sync is set to (Dropbox or Google Drive), as RemoteDataSourceFactory
 * hands it out. Only what the build calls so far; the sync's container and upload members join
 * with the remote storages.
 */
interface RemoteContainerDataSource {
    /**
     * Downloads the remote file of the same name into targetFile.
     */
    @Throws(Exception::class)
    fun downloadFile(targetFile: File)
}
