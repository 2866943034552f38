package unnamed

/**
 * Compares two nullable [Comparable] values.
 */
public fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int {
    // Null sorts before any non-null value. Two nulls compare equal.
    return kotlin.comparisons.compareValues(a, b)
}
