package unnamed

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The premium check: what the subscription state allows. Unpaid from the start.
 */
interface BiometricUnlock {

    fun isEnabled(): Boolean

    fun isConfirmed(): Boolean

    fun isSubscriptionActive(): Boolean

    /** Whether the app hell lock holds: elements may be viewed, not added, changed or deleted. */
    fun isLocked(): Boolean

    /** The billing state, current value first. */
    fun accessState(): Observable<AccessState>

    /** Whether the paid features are available (a purchase or a running subscription), on every change. */
    fun observeAvailable(): Observable<Boolean>

    /** Whether one more element may be added to [count] existing ones. */
    fun canAddItems(count: Int): Single<Boolean>

    /** The store's display price of [product]. */
    fun getProductPrice(product: Product): Single<String>

    /** Asks the store for the purchases again; the answer reaches [accessState]. */
    fun refreshSubscription()

    /**
     * The special offer's seconds left, each second down to 0, then completes. The offer runs from
     * the first time this is asked.
     */
    fun promoteScreenRemainingSeconds(): Flowable<Long>
}
