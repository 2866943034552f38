/*
 * Wraps an iterator as a sequence that can be iterated only once; constrainOnce reuses an existing
 * ConsumableSequence instead of wrapping it again.
 */
package unnamed

public fun <T> asSequence(source: Iterator<T>): ItemSequence<T> = constrainOnce(object : ItemSequence<T> {
    override fun iterator(): Iterator<T> = source
})

public fun <T> constrainOnce(sequence: ItemSequence<T>): ItemSequence<T> {
    return if (sequence is ConsumableSequence<T>) sequence else ConsumableSequence(sequence)
}
