package unnamed

import io.reactivex.Observable

/**
 * Whether file transfers may run now (network, Wi-Fi-only setting); observeValue emits when
 * that may have changed.
 */
interface ValueSource2 {
    fun isReady(): Boolean

    fun observeValue(): Observable<Boolean>
}
