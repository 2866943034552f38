package unnamed

/**
 * The file sync's phase, in the order FileSyncController runs them.
 */
enum class SyncState {
    IDLE,
    REMOTE_DELETE,
    UPLOAD,
    LOCAL_DELETE,
    DOWNLOAD
}
