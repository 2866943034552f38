package unnamed

/**
 * Notifications are keyed by type. A lookup wraps its result in OptionalValue rather than
 * returning null.
 */
interface NotificationRepository2 {

    fun getAllNotifications(): w41<List<NotificationState>>

    fun getByType(type: NotificationState.Type2): k63<OptionalValue<NotificationState>>

    fun saveNotification(notification: NotificationState): vw

    fun deleteByType(type: NotificationState.Type2): vw

    fun clearAll(): vw
}
