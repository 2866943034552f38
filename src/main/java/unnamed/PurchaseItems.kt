/*
 * Holds the product list and hands back the same list it was given.
 */
package unnamed

class PurchaseItems(private val items: List<Product>) {

    fun getItems(): List<Product> {
        return items
    }
}
