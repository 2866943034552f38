/*
 * Implements FileRepository, keyed by string ids, on top of remote container data sources and a
 * local FileDataSource2. Progress queries flatten every container source's download or upload
 * progress into one stream, filter it by file id and map each item to its ByteRange. Transfer
 * operations are Completables that run their blocking call on subscription. deleteFileById reports
 * storage-full failures on a separate error stream.
 */
package unnamed

import com.cysavio.secureapp.domain.models.exceptions.RemoteStorageSpaceExceed
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RemoteFileRepository(
		private val remoteDataSourceFactory: RemoteDataSourceFactory,
		private val fileDataSource: FileDataSource2
) : FileRepository<String> {

	/**
	 * A PublishSubject keeps no history, so only subscribers present at the time of a failure see
	 * its error type.
	 */
	private val eventSubject = PublishSubject.create<RemoteStorageErrorType>()

	override fun observeFile(file: String?): Observable<ByteRange> {
		return getDownloadContainers(file)
		        .map(::extractDownloadInfo)
	}

	/**
	 * The container source is fetched when the Completable is built, not on subscription; the
	 * action deletes each id's scf-named file remotely.
	 */
	override fun saveFiles(files: List<String>): Completable {
		val containerDataSource = remoteDataSourceFactory.getContainerDataSource()
		return Completable.fromAction { deleteFilesFromRemote(files, containerDataSource) }
	}

	override fun getFileState(file: String?): Observable<ByteRange> {
		return getUploadContainers(file)
		        .map(::extractUploadInfo)
	}

	override fun observeStorageInfo(): Observable<RemoteStorageErrorType> = eventSubject

	/**
	 * Downloads the remote copy into the local scf-named file; see removeFileToLocalStorage.
	 */
	override fun removeFile(file: String): Completable {
		return Completable.fromAction { removeFileToLocalStorage(file) }
	}

	override fun deleteFileById(fileId: String): Completable {
		val containerDataSource = remoteDataSourceFactory.getContainerDataSource()
		// The id is converted to its scf name here, and the action uploads that local file.
		// doOnError only observes the failure, so the error still reaches the subscriber.
		val fileName = FileNameUtils.toScfName(fileId)
		return Completable.fromAction { loadFileToRemoteStorage(fileName, containerDataSource) }
				.doOnError(::pickRemoteStorageError)
	}

	private fun extractDownloadInfo(it: FileLoadingInfo) = it.loadingInfo

	private fun extractUploadInfo(it: FileLoadingInfo) = it.loadingInfo

	// A null id matches every file.
	private fun getDownloadContainers(id: String?) = remoteDataSourceFactory.observeContainerDataSources()
			.flatMap { it.getDownloadProgress() }
			.filter { id == null || it.fileId == id }

	/**
	 * Uses the same null-matches-all filter as getDownloadContainers, but over
	 * the upload progress.
	 */
	private fun getUploadContainers(id: String?) = remoteDataSourceFactory.observeContainerDataSources()
			.flatMap { it.getUploadProgress() }
			.filter { id == null || it.fileId == id }

	private fun loadFileToRemoteStorage(id: String, containerDataSource: RemoteContainerDataSource) {
		val dataSource = fileDataSource.getFile(id)
		containerDataSource.uploadFile(id, dataSource)
	}

	/**
	 * Logs every error but publishes only RemoteStorageSpaceExceed; other errors produce no event.
	 */
	private fun pickRemoteStorageError(error: Throwable) {
		error.printStackTrace()
		if (error is RemoteStorageSpaceExceed) {
			eventSubject.onNext(RemoteStorageErrorType.REMOTE_STORAGE_SPACE_EXCEED)
		}
	}

	private fun deleteFilesFromRemote(ids: List<String>, containerDataSource: RemoteContainerDataSource) {
		// Deletions run in order; a throw stops the loop and earlier deletions stay done.
		ids.forEach {
			containerDataSource.deleteFile(FileNameUtils.toScfName(it))
		}
	}

	private fun removeFileToLocalStorage(id: String) {
		val scfFile = FileNameUtils.toScfName(id)
		val file = fileDataSource.getFile(scfFile)
		// On any failure the local file is deleted so that no partial copy stays behind, and the
		// error goes on, so the file stays listed for the next sync round.
		try {
			remoteDataSourceFactory.getContainerDataSource().downloadFile(file)
		} catch (e: Exception) {
			file.delete()
			throw e
		}
	}
}
