package unnamed

/**
 * A one-time (in-app) purchase, identified by its store product id.
 */
data class NonConsumableProduct(val productId: String) : Product
