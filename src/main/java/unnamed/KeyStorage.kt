package unnamed

import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single

/**
 * What the start screen asks of the vault's keys: their state, creating them on a first start,
 * and erasing everything when asked or when an earlier erase was interrupted.
 */
class KeyStorage(
    private val pinUnlockFlow: PinUnlockFlow,
    private val elementSource: SecureElementRepository,
    private val uiState: AttemptCounter,
    private val scheduler: Scheduler
) {

    /**
     * Fails with NoPublicKeysException when no keys were ever made, and with
     * SecureKeysLockedException when they exist but are locked.
     */
    fun getKeysState(): Single<EraseStatus> = elementSource.getStatus().subscribeOn(scheduler)

    fun createKeys(): Completable = pinUnlockFlow.loadKeys().subscribeOn(scheduler)

    /**
     * Wipes the vault, its files, the prompts and the keys, then makes new keys. The erase flag is
     * up while it runs, so an interrupted erase is resumed at the next start.
     */
    fun eraseData(): Completable = pinUnlockFlow.createFullUnlockFlow().subscribeOn(scheduler)

    fun hasUserData(): Boolean =
        uiState.isStartPromoteScreenShown() || elementSource.getElementCount().blockingGet() > 0
}
