/*
 * Declares storage for notification states: a stream of all states, a Single lookup by type
 * wrapped in OptionalValue, and Completable save, delete-by-type and clear.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

interface NotificationRepository2 {

    fun getAllNotifications(): Flowable<List<NotificationState>>

    fun getByType(type: NotificationState.Type2): Single<OptionalValue<NotificationState>>

    fun saveNotification(notification: NotificationState): Completable

    fun deleteByType(type: NotificationState.Type2): Completable

    fun clearAll(): Completable
}
