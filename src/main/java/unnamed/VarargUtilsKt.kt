/*
 * Turns any array into an Object-typed array, and wraps a value in a one-element immutable list.
 */
package unnamed

import java.util.Arrays
import java.util.Collections

fun <T : Any?> Array<out T>.toObjectArray(isVarargs: Boolean): Array<Any?> {
    // Copies into a new Object[] unless the array is a vararg whose runtime element type is
    // already Object; in that case the same array is returned, cast.
    return if (!isVarargs || this::class.java.componentType != Any::class.java)
        Arrays.copyOf(this, this.size, Array<Any?>::class.java)
    else
        this as Array<Any?>
}

fun <T> asSingletonList(v: T): List<T> = Collections.singletonList(v)
