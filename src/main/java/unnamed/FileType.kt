package unnamed

/**
 * Kind of a pending sync task of one file (`file_tasks.taskType`, stored by name).
 */
enum class FileType {
    UPLOAD,
    DOWNLOAD,
    DELETE_REMOTE,
    DELETE_LOCAL
}
