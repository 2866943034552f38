package unnamed

import io.reactivex.Observable
import io.reactivex.Single

/**
 * The premium check over the billing state: unpaid ([AccessState.Unlimited]) keeps the free limit
 * of [AppHellLockSettings.getMaxElementsCount] elements; a lifetime purchase or a running
 * subscription lifts it. A paid state, once seen, is stored in [AttemptCounter].
 * Takes, in the graph's order, the three of its recorded arguments that these members read.
 */
class SubscriptionInteractor(
    private val billingState: BillingStateProvider,
    private val paywallSettings: AppHellLockSettings,
    private val uiState: AttemptCounter
) : BiometricUnlock {

    init {
        billingState.getSubject()
            .filter { isPaid(it) && !uiState.isDetectedActiveSubscription() }
            .subscribe { uiState.setDetectedActiveSubscription() }
    }

    override fun isEnabled(): Boolean = isSubscriptionActive()

    override fun isConfirmed(): Boolean = uiState.isDetectedActiveSubscription()

    override fun isSubscriptionActive(): Boolean = isPaid(billingState.getSubject().value)

    override fun isLocked(): Boolean = uiState.isHellLockActive()

    override fun accessState(): Observable<AccessState> = billingState.getSubject()

    override fun observeAvailable(): Observable<Boolean> =
        billingState.getSubject().map { isPaid(it) }.distinctUntilChanged()

    override fun canAddItems(count: Int): Single<Boolean> = billingState.getSubject().firstOrError()
        .map { isPaid(it) || count < paywallSettings.getMaxElementsCount() }

    override fun getProductPrice(product: Product): Single<String> = billingState.getPrice(product).firstOrError()

    private fun isPaid(state: AccessState?): Boolean = state != null && state != AccessState.Unlimited
}
