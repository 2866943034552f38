/*
 * Exposes a BillingController as a BillingStateProvider, mostly passing its streams straight
 * through. It also keeps a BehaviorSubject of AccessState, seeded with Unlimited and fed by
 * purchase events from construction on, so getSubject gives the latest known state.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

class BillingStateRepository(
    private val billingManager: BillingController
) : BillingStateProvider {

    private val stateSubject: BehaviorSubject<AccessState> = BehaviorSubject.createDefault(AccessState.Unlimited)

    // Mirrors purchase state updates into the subject
    private val stateSubscription: Disposable = billingManager
        .observePurchaseEvents()
        .subscribe { stateSubject.onNext(it) }

    override val subscriptionState: Single<Boolean>
        get() = billingManager.observeSubscribed()

    override val billingReady: Single<Boolean>
        get() = billingManager.observeLoading()

    override fun getPrice(product: Product): Flowable<String> =
        billingManager.getPrice(product).toFlowable()

    /**
     * Returns the controller's stream, not the subject, so subscribers get no seeded Unlimited
     * value.
     */
    override val purchaseState: Observable<AccessState>
        get() = billingManager.observePurchaseEvents()

    override fun getSubject() = stateSubject

}
