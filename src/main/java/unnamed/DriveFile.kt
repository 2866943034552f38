package unnamed

/**
 * A vault file as the detail screens load it.
 */
data class DriveFile(val photoElement: PhotoElement)
