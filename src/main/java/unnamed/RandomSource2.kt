/*
 * Abstract random source whose ranged nextInt is built from nextBits and nextInt; the Default
 * companion forwards all three calls to one shared instance.
 */
package unnamed

import java.io.Serializable

public abstract class RandomSource2 {

    public abstract fun nextBits(bitCount: Int): Int

    public abstract fun nextInt(): Int

    public open fun nextInt(from: Int, until: Int): Int {
        checkNotEmpty(from, until)
        val n = until - from

        if (n > 0 || n == Int.MIN_VALUE) {
            // A power-of-two span takes exactly that many bits; e.g. from 5 until 13 gives n = 8,
            // nextBits(3) and a result from 5 to 12.
            return if (n and -n == n) {
                nextBits(n.countTrailingZeroBits())
            } else {
                var v: Int
                do {
                    // Draws a non-negative value and retries when the sum overflows, which happens
                    // only in the last incomplete block of n values, keeping every remainder
                    // equally likely.
                    val bits = nextInt() ushr 1
                    v = bits % n
                } while (bits - v + (n - 1) < 0)
                v
            } + from
        } else {
            while (true) {
                val rnd = nextInt()
                if (rnd in from until until) return rnd
            }
        }
    }

    public companion object Default : RandomSource2(), Serializable {

        internal val defaultInstance: RandomSource2 = ff2.a.b()

        override fun nextBits(bitCount: Int): Int = defaultInstance.nextBits(bitCount)

        override fun nextInt(): Int = defaultInstance.nextInt()

        override fun nextInt(from: Int, until: Int): Int = defaultInstance.nextInt(from, until)
    }
}
