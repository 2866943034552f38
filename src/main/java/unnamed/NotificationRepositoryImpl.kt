/*
 * Adapts the data source to NotificationRepository2 by deferring each blocking call into a Single
 * or Completable, so nothing touches storage before subscription and a thrown exception arrives as
 * onError.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * Rx face of the blocking NotificationDataSource: each call runs when subscribed, on the
 * subscriber's scheduler.
 */
class NotificationRepositoryImpl(private val dataSource: NotificationDataSource) : NotificationRepository2 {

    /**
     * Handed through unwrapped, since the data source already supplies a stream.
     */
    override fun getAllNotifications(): Flowable<List<NotificationState>> = dataSource.getAll()

    /**
     * OptionalValue carries a missing state, because a Single cannot emit null.
     */
    override fun getByType(type: NotificationState.Type2): Single<OptionalValue<NotificationState>> =
        Single.fromCallable { OptionalValue(dataSource.getByType(type)) }

    override fun saveNotification(notification: NotificationState): Completable =
        Completable.fromAction { dataSource.saveNotification(notification) }

    override fun deleteByType(type: NotificationState.Type2): Completable =
        Completable.fromAction { dataSource.deleteByType(type) }

    override fun clearAll(): Completable = Completable.fromAction { dataSource.clearAll() }
}
