/*
 * Declares get, which returns a V for a receiver of type T.
 */
package unnamed

interface an1<in T, out V> : bn1<V>, i81<T, V> {

    fun a(): a<T, V>

    fun get(receiver: T): V

    interface a<in T, out V> : xm1, i81<T, V>
}
