package unnamed

/**
 * The connected Dropbox account as the sync screen shows it (its account id); none while no
 * Dropbox is connected.
 */
data class DropboxInfo(val accountId: String?)
