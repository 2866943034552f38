/*
 * Contract for in-app purchases: launchPurchase starts a purchase from an Activity and
 * handleActivityResult takes its result, while purchase events, loading, subscription state and
 * prices arrive as Rx streams.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import io.reactivex.Observable
import io.reactivex.Single

interface BillingController {
    fun launchPurchase(activity: Activity, product: Product)

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun observePurchaseEvents(): Observable<AccessState>

    fun observeLoading(): Single<Boolean>
    fun observeSubscribed(): Single<Boolean>

    fun getPrice(item: Product): Single<String>

}
