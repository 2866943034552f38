/*
 * Immutable record of one notification's type, visibility and counters, stamped by default with
 * the current UTC time when created. It supports destructuring into seven parts and compares and
 * hashes on every field, including the timestamp. Two states created at different moments with
 * identical counters are therefore not equal.
 */
package unnamed

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

class NotificationState(
    val notificationType: Type2,
    val visible: Boolean,
    val count: Int,
    val openAppCount: Int,
    val notNowCount: Int,
    val openByUserCount: Int,
    val timestamp: LocalDateTime = LocalDateTime.now(ZoneOffset.UTC)
) {

    /**
     * The component functions follow constructor order, so val (type, visible, count) = state
     * reads the first three fields.
     */
    operator fun component1(): Type2 = notificationType

    operator fun component2(): Boolean = visible

    operator fun component3(): Int = count

    operator fun component4(): Int = openAppCount

    operator fun component5(): Int = notNowCount

    operator fun component6(): Int = openByUserCount

    operator fun component7(): LocalDateTime = timestamp

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is NotificationState) {
            return false
        }

        if (notificationType != other.notificationType) {
            return false
        }

        if (visible != other.visible) {
            return false
        }

        if (count != other.count) {
            return false
        }

        if (openAppCount != other.openAppCount) {
            return false
        }

        if (notNowCount != other.notNowCount) {
            return false
        }

        if (openByUserCount != other.openByUserCount) {
            return false
        }

        if (timestamp != other.timestamp) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = notificationType.hashCode()
        // The Boolean adds 1 or 0 to the 31-multiplier hash chain.
        result = 31 * result + if (visible) 1 else 0
        result = 31 * result + count
        result = 31 * result + openAppCount
        result = 31 * result + notNowCount
        result = 31 * result + openByUserCount
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String {
        // The printed labels differ from the property names, for example counter for count and
        // openByUser for openByUserCount.
        return "Notification(type=$notificationType, visible=$visible, counter=$count, openAppCounter=$openAppCount, notNowCounter=$notNowCount, openByUser=$openByUserCount, time=$timestamp)"
    }

    enum class Type2 {

        TRIAL_SUBSCRIPTION,

        RATE_APP,

        SYNC_ERROR,

        SUBSCRIBE_OFFER,

        SET_PIN_CODE,

        BURGLAR_PHOTO_CREATED,

        NO_NOTIFICATION

    }
}
