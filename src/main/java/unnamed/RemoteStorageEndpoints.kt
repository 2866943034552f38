package unnamed

import com.dropbox.core.DbxHost

/**
 * Where the remote storages are reached. Dropbox and Google Drive themselves by default; the
 * settings `secureapp.dropbox_host` ("host:port") and `secureapp.drive_url` (a root URL) point the
 * app at the loopback stand-ins (stubs: DropboxServer, DriveServer), which speak plain http.
 */
object RemoteStorageEndpoints {
    private const val DROPBOX_HOST = "secureapp.dropbox_host"
    private const val DRIVE_URL = "secureapp.drive_url"

    @JvmStatic
    fun dropboxStandIn(): String? = System.getProperty(DROPBOX_HOST)

    /**
     * The SDK takes host names without a port; the stand-in's http requestor adds it back.
     */
    @JvmStatic
    fun dropboxHost(): DbxHost = dropboxStandIn()?.substringBefore(':')?.let { DbxHost(it, it, it, it) } ?: DbxHost.DEFAULT

    @JvmStatic
    fun driveStandIn(): String? = System.getProperty(DRIVE_URL)
}
