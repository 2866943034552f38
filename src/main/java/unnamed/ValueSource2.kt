package unnamed

import io.reactivex.Observable

/**
 * Whether file transfers may run now (network, Wi-Fi-only setting). observeValue emits on each
 * change only, not on subscribe: FileSyncController cancels a running sync on every emission.
 */
interface ValueSource2 {
    fun isReady(): Boolean

    fun observeValue(): Observable<Boolean>
}
