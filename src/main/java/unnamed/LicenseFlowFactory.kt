/*
 * Builds a BillingController: a BillingPurchaseRepository wrapped around a PlayBillingManager. The
 * manager gets the purchase products, the licensing public key from string resources and the UI
 * scheduler.
 */
package unnamed

import android.content.Context
import io.reactivex.Scheduler

class LicenseFlowFactory {

    fun createLicenseFlow(
        context: Context,
        purchaseItems: PurchaseItems, uiScheduler: Scheduler
    ): BillingController {
        return BillingPurchaseRepository(
            context, PlayBillingManager(
                context, purchaseItems.getItems(),
                context.getString(R.string.licensing_public_key), uiScheduler
            )
        )
    }
}
