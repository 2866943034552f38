package unnamed

/**
 * Converts this value to a [Pair] with the specified [that] value.
 */
infix fun <A, B> A.to(that: B): Pair<A, B> = Pair(this, that)
