/*
 * Plain value pair of a currency code and its name.
 */
package unnamed

data class Currency(
        val code: String,
        val name: String
)
