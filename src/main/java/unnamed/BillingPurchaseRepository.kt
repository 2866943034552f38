/*
 * Wraps another BillingController and caches purchase state in private SharedPreferences, so
 * access can be answered without the wrapped billing source. Purchase events from the wrapped
 * controller are written into the cache. The cache's own change stream then decides, through
 * switchMap, whether to emit a cached state or forward live billing events. Two one-time flags are
 * latched to true the first time the wrapped controller reports true, and from then on they answer
 * without calling it. Purchase launch, pricing and activity results pass straight through.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import java.util.Date

class BillingPurchaseRepository(
    context: Context,
    private val billingManager: BillingController
) : BillingController {

    private val preferences = BillingPreferences(context)

    override fun observePurchaseEvents(): Observable<AccessState> {
        // Each billing event is stored before it passes on: NoAccess stores 0, Unlimited stores
        // -1, and Limited stores its duration plus a start time of expiration minus duration.
        // Storing a new value emits on the preference subject, so switchMap may replace the live
        // billing stream with a cached one.
        val billingEvents = billingManager.observePurchaseEvents()
            .doOnNext {
                when (it) {
                    AccessState.NoAccess -> preferences.purchaseInfo = 0L
                    AccessState.Unlimited -> preferences.purchaseInfo = -1L
                    is AccessState.Limited -> {
                        preferences.purchaseInfo = it.duration
                        // Example: an expiration at 1,000,000 ms with a duration of 400,000 stores
                        // a start time of 600,000, and the expiration is later rebuilt as 600,000
                        // + 400,000.
                        preferences.purchaseTime = it.expirationDate.time - it.duration
                    }
                }
            }
        // A cached purchase is used only while it has not expired; otherwise the billing events are used.
        return preferences.observePurchaseInfo().switchMap { info ->
            when (info) {
                // A stored 0 yields NoAccess at once without subscribing to the wrapped
                // controller. A stored -1 forwards live billing events, and -1 is also what a
                // missing key reads as.
                0L -> Observable.just<AccessState>(AccessState.NoAccess)
                -1L -> billingEvents
                else -> {
                    val subscribeExpiration = preferences.purchaseTime + info
                    when {
                        // The comparison is strict, so a cached expiration equal to the current
                        // millisecond counts as expired and falls back to billing events.
                        subscribeExpiration > System.currentTimeMillis() ->
                            Observable.just<AccessState>(AccessState.Limited(Date(subscribeExpiration), info))
                        else -> billingEvents
                    }
                }
            }
        }
    }

    /**
     * Returns true from the stored subscription flag without calling the wrapped controller.
     * Otherwise it asks the controller and stores true only when the answer is true, so a false
     * answer is asked again next time. This class never clears the flag.
     */
    override fun observeLoading(): Single<Boolean> = Single.fromCallable { preferences.wasAnySubscriptionPurchase }
        .flatMap { wasCachedPurchase ->
            if (wasCachedPurchase) {
                Single.just(wasCachedPurchase)
            } else {
                billingManager.observeLoading().doOnSuccess { wasPurchase ->
                    if (wasPurchase) {
                        preferences.wasAnySubscriptionPurchase = true
                    }
                }
            }
        }

    /**
     * Same latching as observeLoading, but backed by the separate wasAnyPurchase flag.
     */
    override fun observeSubscribed(): Single<Boolean> = Single.fromCallable { preferences.wasAnyPurchase }
        .flatMap { wasCachedPurchase ->
            if (wasCachedPurchase) {
                Single.just(wasCachedPurchase)
            } else {
                billingManager.observeSubscribed().doOnSuccess { wasPurchase ->
                    if (wasPurchase) {
                        preferences.wasAnyPurchase = true
                    }
                }
            }
        }

    /**
     * Delegated unchanged; purchase results reach the cache only through observePurchaseEvents.
     */
    override fun launchPurchase(activity: Activity, item: Product) = billingManager.launchPurchase(activity, item)

    override fun getPrice(item: Product): Single<String> = billingManager.getPrice(item)

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        billingManager.handleActivityResult(requestCode, resultCode, data)

    private class BillingPreferences(context: Context) {
        private val sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

        // Holds only values written in this process; before the first write it has no value and
        // readers fall back to the stored preference.
        private val purchaseInfoSubject: BehaviorSubject<Long> = BehaviorSubject.create()

        var purchaseInfo: Long
            get() = purchaseInfoSubject.value ?: sharedPreferences.getLong(KEY_PURCHASE_INFO, -1L)
            set(value) {
                // apply() updates the in-memory preferences at once and writes to disk
                // asynchronously; subscribers are notified only after that in-memory update.
                sharedPreferences.edit().putLong(KEY_PURCHASE_INFO, value).apply()
                purchaseInfoSubject.onNext(value)
            }

        var purchaseTime: Long
            get() = sharedPreferences.getLong(KEY_PURCHASE_TIME, 0L)
            set(value) {
                sharedPreferences.edit().putLong(KEY_PURCHASE_TIME, value).apply()
            }

        var wasAnyPurchase: Boolean
            get() = sharedPreferences.getBoolean(KEY_WAS_ANY_PURCHASE, false)
            set(value) {
                sharedPreferences.edit().putBoolean(KEY_WAS_ANY_PURCHASE, value).apply()
            }

        var wasAnySubscriptionPurchase: Boolean
            get() = sharedPreferences.getBoolean(KEY_WAS_ANY_SUBSCRIPTION_PURCHASE, false)
            set(value) {
                sharedPreferences.edit().putBoolean(KEY_WAS_ANY_SUBSCRIPTION_PURCHASE, value).apply()
            }

        // startWith takes purchaseInfo when this method is called, so each subscriber first gets
        // the current value. distinctUntilChanged stops a rewrite of the same value from
        // restarting the switchMap in observePurchaseEvents.
        fun observePurchaseInfo(): Observable<Long> = purchaseInfoSubject.startWith(purchaseInfo)
            .distinctUntilChanged()

        private companion object {
            private const val PREF_NAME = "billing_preferences"
            private const val KEY_PURCHASE_INFO = "purchase_info"
            private const val KEY_PURCHASE_TIME = "purchase_time"
            private const val KEY_WAS_ANY_PURCHASE = "was_any_purchase"
            private const val KEY_WAS_ANY_SUBSCRIPTION_PURCHASE = "was_any_subscription_purchase"
        }
    }
}
