/*
 * Holds a PBKDF2 round count that can be zeroed and compares by value.
 */
package unnamed

import java.security.SecureRandom

/**
 * The public PBKDF2 round count of the container keys.
 */
class RoundCount(value: Int) {

    var value: Int = value
        private set

    /**
     * After clear, the count equals RoundCount(0) and hashes like it.
     */
    fun clear() {
        value = 0
    }

    override fun equals(other: Any?): Boolean = other is RoundCount && value == other.value

    override fun hashCode(): Int = value

    companion object {
        private const val MIN_ROUNDS = 10_000
        private const val ROUNDS_SPREAD = 5_000

        /**
         * nextInt gives 0 to 4,999, so counts run from 10,000 to 14,999.
         */
        fun generate(secureRandom: SecureRandom): RoundCount =
            RoundCount(MIN_ROUNDS + secureRandom.nextInt(ROUNDS_SPREAD))
    }
}
