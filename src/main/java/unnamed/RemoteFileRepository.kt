package unnamed

import com.cysavio.secureapp.domain.models.exceptions.RemoteStorageSpaceExceed
import java.io.FileNotFoundException

class RemoteFileRepository(
		private val remoteDataSourceFactory: RemoteDataSourceFactory,
		private val fileDataSource: FileDataSource
) : FileRepository {

	/**
	 * Publishes only the remote storage errors that pickRemoteStorageError recognises.
	 */
	private val eventSubject = bj2.z0<RemoteStorageErrorType>()

	override fun observeFile(file: String?): v52<ByteRange> {
		return getDownloadContainers(file)
		        .f0(::extractDownloadInfo)
	}

	/**
	 * The data source is fetched when this method is called, not when the returned action runs.
	 */
	override fun saveFiles(files: List<String>): vw {
		val containerDataSource = remoteDataSourceFactory.getContainerDataSource()
		return vw.p { deleteFilesFromRemote(files, containerDataSource) }
	}

	override fun getFileState(file: String?): v52<ByteRange> {
		return getUploadContainers(file)
		        .f0(::extractUploadInfo)
	}

	override fun observeStorageInfo(): v52<RemoteStorageErrorType> = eventSubject

	/**
	 * The download happens only when the returned action runs.
	 */
	override fun removeFile(file: String): vw {
		return vw.p { removeFileToLocalStorage(file) }
	}

	override fun deleteFileById(fileId: String): vw {
		val containerDataSource = remoteDataSourceFactory.getContainerDataSource()
		// Ids are converted with toScfName before being used as remote names.
		val fileName = fileId.toScfName()
		return vw.p { loadFileToRemoteStorage(fileName, containerDataSource) }
				.l(::pickRemoteStorageError)
	}

	private fun extractDownloadInfo(it: FileLoadingInfo) = it.loadingInfo

	private fun extractUploadInfo(it: FileLoadingInfo) = it.loadingInfo

	// A null id matches every file.
	private fun getDownloadContainers(id: String?) = remoteDataSourceFactory.observeContainerDataSources()
			.P { it.containers }
			.L { id == null || it.fileId == id }

	/**
	 * Uses the same null-matches-all filter as getDownloadContainers, but over
	 * uploadingContainers.
	 */
	private fun getUploadContainers(id: String?) = remoteDataSourceFactory.observeContainerDataSources()
			.P { it.uploadingContainers }
			.L { id == null || it.fileId == id }

	private fun loadFileToRemoteStorage(id: String, containerDataSource: RemoteContainerDataSource) {
		val dataSource = fileDataSource.getFileData(id)
		containerDataSource.uploadFile(id, dataSource)
	}

	/**
	 * Stack traces are printed for every error, but only a space-exceeded error is published to
	 * eventSubject.
	 */
	private fun pickRemoteStorageError(error: Throwable) {
		error.printStackTrace()
		if (error is RemoteStorageSpaceExceed) {
			eventSubject.d(RemoteStorageErrorType.REMOTE_STORAGE_SPACE_EXCEED)
		}
	}

	private fun deleteFilesFromRemote(ids: List<String>, containerDataSource: RemoteContainerDataSource) {
		// Deletion runs in order, and an exception stops the remaining ids.
		ids.forEach {
			containerDataSource.deleteFile(it.toScfName())
		}
	}

	private fun removeFileToLocalStorage(id: String) {
		val scfFile = id.toScfName()
		val file = fileDataSource.getFile(scfFile)
		// On any failure the local file is deleted so that no partial copy stays behind. Only
		// FileNotFoundException is rethrown; other errors let the action complete normally.
		try {
			remoteDataSourceFactory.getContainerDataSource().downloadFile(file)
		} catch (e: Exception) {
			file.delete()
			if (e is FileNotFoundException) {
				throw e
			}
		}
	}
}
