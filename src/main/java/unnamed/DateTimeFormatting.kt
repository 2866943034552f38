package unnamed

import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Text form of stored times. A null time formats to null and null text parses to null.
 */
object DateTimeFormatting {
    /**
     * The stored form: millisecond precision, no zone.
     */
    const val STORAGE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS"

    @JvmStatic
    fun format(dateTime: LocalDateTime?, pattern: String): String? =
        dateTime?.format(DateTimeFormatter.ofPattern(pattern))

    @JvmStatic
    fun parse(text: String?, pattern: String): LocalDateTime? =
        text?.let { LocalDateTime.parse(it, DateTimeFormatter.ofPattern(pattern)) }
}
