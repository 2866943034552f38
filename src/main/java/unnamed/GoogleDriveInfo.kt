package unnamed

/**
 * The connected Google Drive account as the sync screen shows it; no e-mail while none is
 * connected.
 */
data class GoogleDriveInfo(val email: String?)
