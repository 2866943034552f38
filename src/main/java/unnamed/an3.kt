package unnamed

/**
 * A sequence that returns the values from the underlying [source] sequence mapped with the [transformer] function.
 */
class an3<out T, out R> constructor(
        private val source: x03<T>,
        private val transformer: i81<T, R>
) : x03<R> {
    /**
     * Lazy: the transformer runs once per next() call, and each iterator() starts a fresh pass
     * over source.
     */
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = source.iterator()
        override fun hasNext(): Boolean = iterator.hasNext()
        override fun next(): R = transformer.invoke(iterator.next())
    }
}
