package unnamed

/**
 * Hand-written data-class equivalent: componentN supports destructuring in declared order, and
 * equality covers all seven fields.
 */
internal class NotificationState(
    val type: Type,
    val visible: Boolean,
    val counter: Int,
    val openAppCounter: Int,
    val notNowCounter: Int,
    val openByUser: Int,
    val time: ExpirationDate = ExpirationDate.now(ZoneOffset.UTC)
) {

    operator fun component1(): Type = type

    operator fun component2(): Boolean = visible

    operator fun component3(): Int = counter

    operator fun component4(): Int = openAppCounter

    operator fun component5(): Int = notNowCounter

    operator fun component6(): Int = openByUser

    operator fun component7(): ExpirationDate = time

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is NotificationState) {
            return false
        }

        if (type != other.type) {
            return false
        }

        if (visible != other.visible) {
            return false
        }

        if (counter != other.counter) {
            return false
        }

        if (openAppCounter != other.openAppCounter) {
            return false
        }

        if (notNowCounter != other.notNowCounter) {
            return false
        }

        if (openByUser != other.openByUser) {
            return false
        }

        if (time != other.time) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // visible contributes 1 for true and 0 for false.
        result = 31 * result + if (visible) 1 else 0
        result = 31 * result + counter
        result = 31 * result + openAppCounter
        result = 31 * result + notNowCounter
        result = 31 * result + openByUser
        result = 31 * result + time.hashCode()
        return result
    }

    override fun toString(): String {
        // The printed name is "Notification", not the class name.
        return "Notification(type=$type, visible=$visible, counter=$counter, openAppCounter=$openAppCounter, notNowCounter=$notNowCounter, openByUser=$openByUser, time=$time)"
    }

    enum class Type {

        TRIAL_SUBSCRIPTION,

        RATE_APP,

        SYNC_ERROR,

        SUBSCRIBE_OFFER,

        SET_PIN_CODE,

        BURGLAR_PHOTO_CREATED,

        NO_NOTIFICATION

    }
}
