package unnamed

import android.content.Context

class LicenseFlowFactory {

    fun createLicenseFlow(
        context: Context,
        purchaseItems: PurchaseItems, uiScheduler: TaskScheduler
    ): BillingController {
        // The public key comes from the licensing_public_key string resource, alongside the
        // product list.
        return BillingPurchaseRepository(
            context, PlayBillingManager(
                context, purchaseItems.getItems(),
                context.getString(R.string.licensing_public_key), uiScheduler
            )
        )
    }
}
