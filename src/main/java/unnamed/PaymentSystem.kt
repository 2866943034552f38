/*
 * Describes a card payment system by its name, icon resources and a list of number ranges, and
 * scores how many leading digits of a card number it recognizes. findLongestMatch checks the
 * number against every range through matchLengthInRange and keeps the best score. equals and
 * hashCode both use all four properties. Unknown is a fallback with no ranges, so it always scores
 * 0.
 */
package unnamed

import android.content.Context

class PaymentSystem(
    val name: String?,
    val iconResId: Int?,
    val invertedIconResId: Int?,
    val iins: List<PageRange>
) {
    /**
     * Returns 0 when no range matches, including for an empty number or an empty range list.
     */
    fun findLongestMatch(number: String): Int {
        var longestMatch = 0
        for (range in this.iins) {
            val match = matchLengthInRange(number, range)
            if (match > 0 && match > longestMatch)
                longestMatch = match
        }
        return longestMatch
    }

    private fun matchLengthInRange(string: String, range: PageRange): Int {
        if (string.isEmpty())
            return 0
        var value = string
        val sourceLen = value.length
        // Only up to six leading digits are compared, and a shorter number cuts the range bounds
        // to its own length; for example, "41" against "400000".."499999" compares 41 with 40..49.
        val targetLen = Math.min(sourceLen, 6)
        if (sourceLen > targetLen)
            value = value.substring(0, targetLen)
        var starting = range.start
        if (6 > targetLen)
            starting = starting.substring(0, targetLen)
        val ending = if (6 > targetLen) range.end.substring(0, targetLen) else range.end
        // toInt throws NumberFormatException if any compared text is not plain digits.
        val startingInt = starting.toInt()
        val endingInt = ending.toInt()
        val valueInt = value.toInt()
        // A number in range scores its compared length capped by range.startLength, so
        // "4111111111" against the range above scores min(6, startLength); a number out of range
        // scores 0.
        return if (startingInt > valueInt || valueInt > endingInt) 0 else Math.min(targetLen, range.startLength)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PaymentSystem) return false

        if (this.name != other.name) return false
        if (this.iconResId != other.iconResId) return false
        if (this.invertedIconResId != other.invertedIconResId) return false
        if (this.iins != other.iins) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (iconResId?.hashCode() ?: 0)
        result = 31 * result + (invertedIconResId?.hashCode() ?: 0)
        result = 31 * result + iins.hashCode()
        return result
    }

    override fun toString(): String {
        return "PaymentSystem(name=$name, iconResId=$iconResId, invertedIconResId=$invertedIconResId, iins=$iins)"
    }

    companion object {
        val Unknown = PaymentSystem("unknown", null, null, listOf())

        fun getIconResourceId(context: Context, paymentSystemName: String?, inverted: Boolean): Int {
            if (paymentSystemName == null)
                return 0
            // For example, "foo" with inverted set looks up "ic_ps_foo_inverted"; getIdentifier
            // returns 0 when no such drawable exists, the same result as a null name.
            var entryName = "ic_ps_$paymentSystemName"
            if (inverted)
                entryName = "${entryName}_inverted"
            return context.resources.getIdentifier(entryName, "drawable", context.packageName)
        }
    }
}
