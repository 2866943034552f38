package unnamed

import org.threeten.bp.LocalDateTime

object TimeConversions {
    /**
     * Epoch milliseconds of a local time in the app's zone; used as an element's weight.
     */
    @JvmStatic
    fun toMillis(time: LocalDateTime): Long = time.atZone(TimeConstants.ZONE).toInstant().toEpochMilli()
}
