/*
 * Wraps a possibly null value. Two holders are equal when their values are equal, and an empty
 * holder hashes to 0 through Kotlin's nullable hashCode.
 */
package unnamed

class OptionalValue<M>(val value: M? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OptionalValue<*>) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String = "Optional(value=$value)"
}
