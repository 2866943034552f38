/*
 * Declares billing reads: subscription and readiness as Single answers, a product's price as a
 * Flowable, and the access state both as an Observable and as a BehaviorSubject.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

interface BillingStateProvider {
    val subscriptionState: Single<Boolean>

    val billingReady: Single<Boolean>

    fun getPrice(product: Product): Flowable<String>

    val purchaseState: Observable<AccessState>

    fun getSubject(): BehaviorSubject<AccessState>
}
