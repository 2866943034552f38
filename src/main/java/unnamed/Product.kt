package unnamed

/**
 * Something the store sells: a [Subscription] or a [NonConsumableProduct].
 */
interface Product
