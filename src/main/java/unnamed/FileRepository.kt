package unnamed

/**
 * saveFiles, removeFile and deleteFileById may return null.
 */
interface FileRepository<T> {
    fun saveFiles(files: List<T>): vw?
    fun observeFile(file: T): Single2<ByteRange>
    fun removeFile(file: T): vw?
    fun observeStorageInfo(): Single2<RemoteStorageErrorType>
    fun deleteFileById(fileId: T): vw?
    fun getFileState(file: T): Single2<ByteRange?>
}
