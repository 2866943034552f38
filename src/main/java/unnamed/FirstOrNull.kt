/*
 * Returns the first array element, or null when the array is empty.
 */
package unnamed

fun <T> Array<T>.firstOrNull(): T? {
    if (isEmpty()) return null
    return this[0]
}
