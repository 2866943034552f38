/*
 * Serializable pair of two values; toString prints them as "(first, second)".
 */
package unnamed

import java.io.Serializable

data class ab2<A, B>(val first: A, val second: B) : Serializable {
    override fun toString(): String = "($first, $second)"
}
