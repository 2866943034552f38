package unnamed

/**
 * Only observeFileInfo returns a stream. The other queries return the state as it is at the time
 * of the call.
 */
interface FileSelectionStore<T> {
	fun observeFileInfo(file: T): v52<OptionalValue<FileItem>>
	fun observeSelectedFiles(): List<T>
	fun observeFiles(): List<T>
	fun observeIsMultipleSelection(): Boolean
	fun observeDownloadingFiles(): List<T>
	fun observeUploadingFiles(): List<T>
	fun selectFile(file: T)
	fun unselectFiles(files: List<T>)
	fun clearSelection()
	fun addFile(file: T)
	fun removeFiles(files: List<T>)
	fun deleteFiles(files: List<T>)
	fun restoreFiles(files: List<T>)
	fun downloadFiles(files: List<T>)
	fun uploadFiles(files: List<T>)
}
