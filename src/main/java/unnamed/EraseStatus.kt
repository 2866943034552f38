package unnamed

/**
 * State of the vault at start: it exists, or an erase was begun and not finished.
 */
enum class EraseStatus {
    EXISTS,
    ERASE_DATA_INTERRUPTED
}
