/*
 * Int range helpers for picking a random value, building a half-open range, stepping downward and
 * clamping.
 */
package unnamed

public infix fun IntRange.randomInt(random: RandomSource2): Int {
    try {
        // An IllegalArgumentException from nextIntInRange is rethrown as a NoSuchElementException
        // with the same message.
        return random.nextIntInRange(this)
    } catch (e: IllegalArgumentException) {
        throw NoSuchElementException(e.message)
    }
}

infix fun Int.until(to: Int) : IntRange {
    // to - 1 would overflow when to is Int.MIN_VALUE, so that case returns the empty range. Also,
    // 3 until 3 gives 3..2, which is empty.
    if (to <= Integer.MIN_VALUE) return IntRange.EMPTY;
    return this .. (to - 1)
}

inline public infix fun Int.downTo(to: Int) : IntProgression {
    // Step -1 counts down and includes both ends, so 5 downTo 3 yields 5, 4, 3.
    return IntProgression.fromClosedRange(this, to, -1)
}

inline public fun Int.coerceAtLeast(minimumValue: Int) : Int {
    return if (this < minimumValue) minimumValue else this
}

inline public fun Int.coerceAtMost(maximumValue: Int) : Int {
    return if (this > maximumValue) maximumValue else this
}

inline public fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // For example, 15.coerceIn(0, 10) gives 10 and -2.coerceIn(0, 10) gives 0. Bounds given as
    // (10, 0) throw.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.");
    if (this < minimumValue) return minimumValue;
    if (this > maximumValue) return maximumValue;
    return this;
}
