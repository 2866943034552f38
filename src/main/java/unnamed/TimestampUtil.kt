package unnamed

import org.threeten.bp.LocalDateTime

object TimestampUtil {
    /**
     * Epoch milliseconds of the time read as UTC, the same weight the 1-to-2 migration gives rows.
     */
    @JvmStatic
    fun toLong(time: LocalDateTime): Long = time.toInstant(TimeConstants.UTC).toEpochMilli()
}
