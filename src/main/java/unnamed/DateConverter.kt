package unnamed

import org.threeten.bp.LocalDateTime

/**
 * Room column forms of times: the stored text of DateTimeFormatting.
 */
class DateConverter {
    fun fromTimestamp(value: LocalDateTime?): String? =
        DateTimeFormatting.format(value, DateTimeFormatting.STORAGE_PATTERN)

    fun toTimestamp(value: String?): LocalDateTime? =
        DateTimeFormatting.parse(value, DateTimeFormatting.STORAGE_PATTERN)
}
