package unnamed

/**
 * A product's price as the store formats it for display.
 */
data class ProductPrice(val formattedPrice: String)
