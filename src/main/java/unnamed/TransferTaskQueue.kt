/*
 * Backs a file-selection store with a task table keyed by file name, where each task carries a
 * FileType. restoreFiles, deleteFiles, uploadFiles and removeFiles insert UPLOAD, DOWNLOAD,
 * DELETE_REMOTE and DELETE_LOCAL tasks in that order, and the getters read rows back by type.
 * downloadFiles, unselectFiles, clearSelection and both remove-from-list methods only delete rows.
 */
package unnamed

class TransferTaskQueue(
    private val tasksDao: TasksDao
) : FileSelectionStore<String> {

    override fun getUploadingFiles() =
        tasksDao.getFilesByType(FileType.UPLOAD)

    override fun getDownloadingFiles() =
        tasksDao.getFilesByType(FileType.DOWNLOAD)

    // True when no tasks are queued
    override fun isSelectionMode() =
        tasksDao.getCount() == 0

    override fun downloadFiles(files: List<String>) =
        tasksDao.deleteTasks(files)

    override fun restoreFiles(files: List<String>) =
        tasksDao.insertTasks(files.map {
            TaskIdentifier(it, FileType.UPLOAD)
        })

    override fun deleteFiles(files: List<String>) =
        tasksDao.insertTasks(files.map {
            TaskIdentifier(it, FileType.DOWNLOAD)
        })

    override fun uploadFiles(files: List<String>) =
        tasksDao.insertTasks(files.map {
            TaskIdentifier(it, FileType.DELETE_REMOTE)
        })

    override fun removeFiles(files: List<String>) =
        tasksDao.insertTasks(files.map {
            TaskIdentifier(it, FileType.DELETE_LOCAL)
        })

    /**
     * Selected files are those holding DELETE_REMOTE tasks, as written by uploadFiles.
     */
    override fun getSelectedFiles(): List<String> = tasksDao.getFilesByType(FileType.DELETE_REMOTE)

    /**
     * Reads back the DELETE_LOCAL rows written by removeFiles.
     */
    override fun getFiles(): List<String> =
        tasksDao.getFilesByType(FileType.DELETE_LOCAL)

    override fun unselectFiles(files: List<String>) {
        tasksDao.deleteTasks(files)
    }

    override fun clearSelection() = tasksDao.deleteAll()

    /**
     * For each emission, wraps the first FileType in the file's task array, or null when the array
     * is empty.
     */
    override fun observeFileInfo(file: String) = tasksDao
        .getFileStateObservable(file).map { it.firstOperation() }

    /**
     * Deletes the task whatever its type, same as removeFileFromDownloadList.
     */
    override fun removeFileFromUploadList(file: String) {
        tasksDao.deleteTask(file)
    }

    override fun removeFileFromDownloadList(file: String) {
        tasksDao.deleteTask(file)
    }

    private fun Array<FileType>.firstOperation(): OptionalValue<FileType> =
        OptionalValue(firstOrNull())
}
