/*
 * Maps a stream of lists to their first elements and completes at the first empty list.
 */
package unnamed

import io.reactivex.Observable

internal fun <T> Observable<List<T>>.firstOfNonEmpty(): Observable<T> = takeWhile(::isNonEmptyList).map(::firstElement)

private fun isNonEmptyList(list: List<*>) = list.isNotEmpty()

private fun <T> firstElement(list: List<T>) = list[0]
