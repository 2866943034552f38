/*
 * Wraps a sequence so its iterator can be taken only once: the first call atomically swaps the
 * reference to null, and every later call throws IllegalStateException, even across threads.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference

class ConsumableSequence<T>(
    sequence: ItemSequence<T>,
) : ItemSequence<T> {
    private val sequenceRef = AtomicReference<ItemSequence<T>?>(sequence)

    override fun iterator(): Iterator<T> {
        return (sequenceRef.getAndSet(null) ?: throw IllegalStateException("This sequence can be consumed only once.")).iterator()
    }
}
