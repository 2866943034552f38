package unnamed

/**
 * Lists remote storage error kinds; the only one is exceeded space.
 */
enum class RemoteStorageErrorType {
    REMOTE_STORAGE_SPACE_EXCEED
}
