/*
 * Supplies a fixed list of five purchase products in a set order, and a default paywall state with
 * the lock possibility turned off.
 */
package unnamed

/**
 * Catalog of available subscription products and default paywall state.
 */
class SubscriptionCatalog {
    fun getSubscriptionPlans(): PurchaseItems = PurchaseItems(
        listOf(
            ProductCatalog.monthlySubscription,
            ProductCatalog.lifetimePurchase,
            ProductCatalog.halfYearSubscription,
            ProductCatalog.yearlySubscription,
            ProductCatalog.halfYearPromoSubscription,
        )
    )

    fun getDefaultPaywallState(): AppHellLockSettings = AppHellLockConfig(hasAppHellLockPossibility = false)
}
