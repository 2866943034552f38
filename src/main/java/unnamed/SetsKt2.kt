/*
 * Returns an immutable one-element set from Collections.singleton, which also accepts null.
 */
package unnamed

import java.util.Collections

public fun <T> setOf(element: T): Set<T> {
    val set: Set<T> = Collections.singleton(element)
    return set
}
