package unnamed

import io.reactivex.Flowable

/**
 * Blocking store of notification states, one per type; getAll emits the whole list again after
 * each change.
 */
interface NotificationDataSource {

    fun getAll(): Flowable<List<NotificationState>>

    fun saveNotification(notification: NotificationState)

    fun deleteByType(type: NotificationState.Type2)

    fun clearAll()

    fun getByType(type: NotificationState.Type2): NotificationState?
}
