package unnamed

import moxy.MvpView

/**
 * The sync setup screen: the connected storage and its account, the sync state, the
 * subscription, the Wi-Fi-only setting and the master password prompts. Strategies are those
 * SyncSettingsViewState records.
 */
interface SyncSettingsView : MvpView {
    fun restoreSyncState()
    fun syncState()
    fun showSyncState(state: ErrorCommand)
    fun resetSyncState()
    fun startPurchaseScreen()
    fun showDropboxEnabled(enabled: Boolean)
    fun showGoogleDriveEnabled(enabled: Boolean)
    fun showDropboxInfo(info: DropboxInfo)
    fun showGoogleDriveInfo(info: GoogleDriveInfo)
    fun showSyncFileWifiSetting(enabled: Boolean)
    fun showEnterMasterPasswordDialog()
    fun showCreateMasterPasswordScreen()
    fun showRemoteContainerActionDialog()
    fun showErrorMessage(error: ErrorCommand)
    fun showSubscriptionState(subscription: AccessState)
}
