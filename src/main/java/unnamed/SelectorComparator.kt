/*
 * Orders items by a key taken from each through compareValues, which sorts a null key before any
 * non-null one.
 */
package unnamed

class SelectorComparator<T>(private val selector: (T) -> Comparable<*>?) :
    Comparator<T> {
    override fun compare(p0: T, p1: T): Int {
        return compareValues(selector(p0), selector(p1))
    }
}
