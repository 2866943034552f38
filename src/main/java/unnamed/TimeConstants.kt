package unnamed

import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset

/**
 * The zones the app stamps its times in: the device's own zone, or UTC where stored times are
 * compared across devices.
 */
object TimeConstants {
    @JvmField
    val DEFAULT: ZoneId = ZoneId.systemDefault()

    @JvmField
    val ZONE: ZoneId = DEFAULT

    @JvmField
    val DEFAULT_ZONE: ZoneId = DEFAULT

    @JvmField
    val UTC: ZoneOffset = ZoneOffset.UTC
}
