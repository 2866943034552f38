package unnamed

/**
 * Fetches a vault file that is not on this device from the remote storage, when a screen needs it
 * before the sync's download queue reaches it.
 */
class FileDownloader(
    private val fileDataSource: FileDataSource2,
    private val fileSyncController: FileSyncController<String>,
    private val remoteDataSourceFactory: RemoteDataSourceFactory
) {
    /**
     * fileName is the local name (`<id>.scf`). A failed download leaves no partial file behind.
     * Once the file is here, its queued download is dropped.
     */
    fun download(fileName: String) {
        val file = fileDataSource.getFile(fileName)
        try {
            remoteDataSourceFactory.getContainerDataSource().downloadFile(file)
        } catch (e: Exception) {
            file.delete()
            throw e
        }
        fileSyncController.cancelDownload(FileNameUtils.stripExtension(fileName))
    }
}
