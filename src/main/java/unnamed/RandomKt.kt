package unnamed

/**
 * Returns a random integer on the given closed [range].
 *
 * @throws IllegalArgumentException if the range is empty.
 */
fun no2.d(range: sk1): Int {
    if (range.isEmpty()) throw IllegalArgumentException("Cannot get random in empty range: $range")
    // Adding 1 at Int.MAX_VALUE would overflow, so that case shifts down by one and adds 1 back.
    return if (range.b() < Int.MAX_VALUE) d(
        range.a(),
        range.b() + 1
    )
    else if (range.a() > Int.MIN_VALUE) d(
        range.a() - 1,
        range.b()
    ) + 1
    else c()
}

fun a(from: Any, until: Any): String =
    "Random range is empty: [$from, $until)."

fun b(from: Int, until: Int) =
    require(until > from) { a(
        from,
        until
    ) }

/**
 * Index of the highest set bit: c(8) = 3, and c(0) = -1.
 */
fun c(value: Int): Int =
    31 - Integer.numberOfLeadingZeros(value)

/**
 * The mask is all ones for bitCount 1..32 and 0 for bitCount 0, so e(0) is always 0.
 */
fun Int.e(bitCount: Int): Int =
    (this ushr (32 - bitCount)) and (-bitCount).shr(31)
