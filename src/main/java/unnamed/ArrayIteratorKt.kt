/*
 * Wraps an array in an Iterator by constructing an ArrayIterator over it.
 */
package unnamed

internal fun <T> arrayIterator(array: Array<T>): Iterator<T> = ArrayIterator(array)
