package unnamed

import io.reactivex.Observable

/**
 * The main screen's settings: the selected tab, kept in the UI state, and whether pull to refresh
 * is offered, which it is while a sync storage is connected.
 */
class SecureSettings(
    private val uiStateRepository: AttemptCounter,
    private val syncState: Observable<SyncState>
) {

    fun getSelectedPosition(): Int = uiStateRepository.getSelectedMainTab()

    fun setPosition(position: Int) {
        uiStateRepository.setSelectedMainTab(position)
    }

    fun observeUserInfoVisible(): Observable<Boolean> =
        syncState.map { it != SyncState.DISABLED }.distinctUntilChanged()
}
