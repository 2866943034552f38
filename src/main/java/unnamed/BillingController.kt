package unnamed

import android.app.Activity
import android.content.Intent

interface BillingController {
    fun launchPurchase(activity: Activity, product: Product)

    /**
     * Takes an activity result's request code, result code and intent; data may be null.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun observePurchaseEvents(): v52<AccessState>

    fun observeLoading(): k63<Boolean>
    fun observeSubscribed(): k63<Boolean>

    fun getPrice(item: Product): k63<String>

}
