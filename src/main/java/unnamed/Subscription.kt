/*
 * Product identified by name alone: equality and hash ignore periodMillis, so same-named
 * subscriptions with different periods are equal.
 */
package unnamed

class Subscription(
    val name: String,
    val periodMillis: Long
) : Product {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as Subscription

        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }
}
