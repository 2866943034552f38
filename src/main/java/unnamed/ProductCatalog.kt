/*
 * Defines the purchasable products by store id: four auto-renewing subscriptions whose periods are
 * multiples of MONTH_MS, and one lifetime non-consumable. @JvmField exposes each one to Java as a
 * plain static field.
 */
package unnamed

object ProductCatalog {
    // average month length: 365.25 days / 12
    private const val MONTH_MS = 2629800000L

    @JvmField
    val monthlySubscription: Product = Subscription("com.cysavio.securecard.autorenewable.month", MONTH_MS)
    @JvmField
    val halfYearSubscription: Product =
        Subscription("com.cysavio.securecard.autorenewable.month6", MONTH_MS * 6)
    /**
     * Has the same period as halfYearSubscription, 6 × 2,629,800,000 = 15,778,800,000 ms, under
     * its own store id.
     */
    @JvmField
    val halfYearPromoSubscription: Product =
        Subscription("com.cysavio.securecard.autorenewable.month6_promo", MONTH_MS * 6)
    /**
     * 12 × MONTH_MS = 31,557,600,000 ms, which is 365.25 days.
     */
    @JvmField
    val yearlySubscription: Product =
        Subscription("com.cysavio.securecard.autorenewable.year", MONTH_MS * 12)
    /**
     * Has no period because it is bought once and not renewed.
     */
    @JvmField
    val lifetimePurchase: Product =
        NonConsumableProduct("com.cysavio.securecard.autorenewable.lifetime")
}
