package unnamed

import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime

/** A vault time as epoch milliseconds (in a Bundle) and back, in the app's zone. */
object TimeConverter {

    @JvmStatic
    fun fromTimestamp(time: LocalDateTime): Long = TimeConversions.toMillis(time)

    @JvmStatic
    fun toDate(millis: Long): LocalDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), TimeConstants.ZONE)
}
