package unnamed

/**
 * Reads the remote settings and applies a given set of them.
 */
interface RemoteSettingsRepository {

    fun getRemoteSettings(): v52<RemoteSettings>

    fun applySettings(remoteSettings: RemoteSettings): vw
}
