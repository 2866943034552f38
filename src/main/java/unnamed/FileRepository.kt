package unnamed

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * The remote side of the file sync: saveFiles deletes remote files, deleteFileById uploads one,
 * removeFile downloads one; observeFile and getFileState report download and upload progress
 * (of every file for null).
 */
interface FileRepository<T> {
    fun saveFiles(files: List<T>): Completable
    fun observeFile(file: T?): Observable<ByteRange>
    fun removeFile(file: T): Completable
    fun observeStorageInfo(): Observable<RemoteStorageErrorType>
    fun deleteFileById(fileId: T): Completable
    fun getFileState(file: T?): Observable<ByteRange>
}
