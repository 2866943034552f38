package unnamed

/**
 * The premium check: what the subscription state allows. Unpaid from the start.
 */
interface BiometricUnlock {

    fun isEnabled(): Boolean

    fun isConfirmed(): Boolean

    fun isSubscriptionActive(): Boolean
}
