/*
 * Contract for a store of files of type T. It tracks selection mode and the current selection,
 * download and upload lists, and per-file type info as an optional stream. It also offers batch
 * removal, deletion, restoring and transfer.
 */
package unnamed

import io.reactivex.Observable

interface FileSelectionStore<T> {
	fun observeFileInfo(file: T): Observable<OptionalValue<FileType>>
	fun getSelectedFiles(): List<T>
	fun getFiles(): List<T>
	fun isSelectionMode(): Boolean
	fun getDownloadingFiles(): List<T>
	fun getUploadingFiles(): List<T>
	fun removeFileFromUploadList(file: T)
	fun unselectFiles(files: List<T>)
	fun clearSelection()
	fun removeFileFromDownloadList(file: T)
	fun removeFiles(files: List<T>)
	fun deleteFiles(files: List<T>)
	fun restoreFiles(files: List<T>)
	fun downloadFiles(files: List<T>)
	fun uploadFiles(files: List<T>)
}
