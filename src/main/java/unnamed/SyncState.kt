package unnamed

/**
 * The sync's state. The container sync (SubscriptionViewModel) is DISABLED (no storage connected),
 * IDLE or RUNNING; the file sync (FileSyncController) is IDLE or in one of its phases, in the order
 * it runs them.
 */
enum class SyncState {
    DISABLED,
    RUNNING,
    IDLE,
    REMOTE_DELETE,
    UPLOAD,
    LOCAL_DELETE,
    DOWNLOAD
}
