package unnamed

import org.threeten.bp.LocalDateTime
import org.threeten.bp.YearMonth

/**
 * A card's expiry as printed on it, "MM/yy" (or "MM/yyyy"): the card is valid through the last
 * day of that month.
 */
object ExpiryParser {

    /** The end of the month's last day, or null for text that is no month of a year. */
    @JvmStatic
    fun parse(expiry: String?): LocalDateTime? {
        val parts = expiry?.trim()?.split("/") ?: return null
        if (parts.size != 2) return null
        val month = parts[0].trim().toIntOrNull() ?: return null
        val yearText = parts[1].trim()
        var year = yearText.toIntOrNull() ?: return null
        if (month !in 1..12 || yearText.length !in setOf(2, 4)) return null
        if (yearText.length == 2) year += 2000
        return YearMonth.of(year, month).atEndOfMonth().atTime(23, 59, 59)
    }
}
