package unnamed

import org.threeten.bp.LocalDateTime

/**
 * The times of a container row as they enter its signature: the same text the row stores.
 */
object ItemDateFormatter {
    fun format(dateTime: LocalDateTime?): String? =
        DateTimeFormatting.format(dateTime, DateTimeFormatting.STORAGE_PATTERN)
}
