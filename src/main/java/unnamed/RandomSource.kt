package unnamed

import java.util.Random

/**
 * Source of random (or pseudo-random) numbers. Generates number up to 32 bits.
 */
abstract class RandomSource : RandomSourceBase() {

    abstract val random: Random

    /**
     * Draws a full 32-bit value and lets takeUpperBits reduce it to bitCount bits.
     */
    override fun nextBits(bitCount: Int): Int {
        return takeUpperBits(random.nextInt(), bitCount)
    }

    override fun nextInt32(): Int {
        return random.nextInt()
    }
}
