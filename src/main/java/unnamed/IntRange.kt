/*
 * Inclusive Int range with step 1. Every empty range (first > last) equals every other empty range
 * and hashes to -1. Non-empty ranges compare and hash by first and last, which startValue and
 * endValue simply return.
 */
package unnamed

class IntRange (start: Int, endInclusive: Int) : SteppedIntRange(start, endInclusive, 1) {
    override fun equals(other: Any?): Boolean {
        return other is IntRange && (isEmpty() && other.isEmpty() ||
            first == other.first && last == other.last)
    }

    val endValue: Int
        get() = last

    val startValue: Int
        get() = first

    override fun hashCode(): Int {
        return if (isEmpty()) -1 else 31 * first + last
    }

    override fun isEmpty(): Boolean = first > last

    override fun toString(): String = "$first.."+last

    companion object {
        /** An empty range of values of type Int. */
        val EMPTY = IntRange(1, 0)
    }
}
