package unnamed

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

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

    private var refresh: Disposable? = null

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

    override fun refreshSubscription() {
        refresh?.dispose()
        refresh = billingState.purchaseState.subscribe({ billingState.getSubject().onNext(it) }, {})
    }

    override fun promoteScreenRemainingSeconds(): Flowable<Long> = Flowable.defer {
        if (uiState.getPromoteScreen2StartTime() == 0L) {
            uiState.setPromoteScreen2StartTime(System.currentTimeMillis())
        }
        val endTime = uiState.getPromoteScreen2StartTime() + PROMO_DURATION_MS
        val secondsLeft = Math.max(0L, (endTime - System.currentTimeMillis()) / 1000)
        Flowable.intervalRange(0, secondsLeft + 1, 0, 1, TimeUnit.SECONDS).map { secondsLeft - it }
    }

    private fun isPaid(state: AccessState?): Boolean = state != null && state != AccessState.Unlimited

    private companion object {
        /** How long the special offer lasts once shown: a day (no length is recorded anywhere). */
        const val PROMO_DURATION_MS = 24 * 60 * 60 * 1000L
    }
}
