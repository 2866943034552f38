package unnamed

/**
 * The connected Dropbox account as the sync screen shows it; no e-mail while none is connected.
 */
data class DropboxInfo(val email: String?)
