/*
 * Stores notification states in the NotificationsDatabase singleton and converts them through
 * AddressMapper: toModel on the way in, toEntity on the way out. getAll drops rows that the mapper
 * turns into null, and getByType returns null for them. A state that toModel maps to null is not
 * saved and raises no error.
 */
package unnamed

import android.content.Context
import com.cysavio.secureapp.data.source.local.db.NotificationsDatabase
import io.reactivex.Flowable

class NotificationRepository(appContext: Context, private val mapper: AddressMapper) :
    NotificationDataSource {

    private val database: NotificationsDatabase =
        NotificationsDatabase.getInstance(appContext)

    override fun getAll(): Flowable<List<NotificationState>> = database.getNotificationDao()
        .getAll()
        .map { list ->
            list.mapNotNull { mapper.toEntity(it) }
        }

    override fun saveNotification(notification: NotificationState) {
        mapper.toModel(notification)?.let { database.getNotificationDao().insert(it) }
    }

    override fun deleteByType(type: NotificationState.Type2) {
        database.getNotificationDao().deleteByType(type)
    }

    override fun clearAll() {
        // clearAllTables empties every table in the database, not only the notification rows.
        database.clearAllTables()
    }

    override fun getByType(type: NotificationState.Type2): NotificationState? =
        mapper.toEntity(database.getNotificationDao().getByType(type))
}
