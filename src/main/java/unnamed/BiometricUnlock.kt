package unnamed

import io.reactivex.Observable
import io.reactivex.Single

/**
 * The premium check: what the subscription state allows. Unpaid from the start.
 */
interface BiometricUnlock {

    fun isEnabled(): Boolean

    fun isConfirmed(): Boolean

    fun isSubscriptionActive(): Boolean

    /** The billing state, current value first. */
    fun accessState(): Observable<AccessState>

    /** Whether one more element may be added to [count] existing ones. */
    fun canAddItems(count: Int): Single<Boolean>
}
