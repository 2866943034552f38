/*
 * Exposes an iterator operator so implementations can be used in for loops.
 */
package unnamed

interface ItemSequence<out T> {
    operator fun iterator(): Iterator<T>
}
