package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/**
 * The sync's notifications: the foreground service's progress (phase, files done of all, bytes of
 * the current file) and the remote storage's errors.
 */
class NotificationsDisplayer(private val context: Context) {

    private val manager = NotificationManagerCompat.from(context)

    private fun builder(): NotificationCompat.Builder {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL, context.getString(R.string.sync_title), NotificationManager.IMPORTANCE_LOW)
            )
        }
        return NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .setContentTitle(context.getString(R.string.sync_title))
            .setOnlyAlertOnce(true)
    }

    private fun phase(state: SyncState): String = context.getString(
        when (state) {
            SyncState.UPLOAD -> R.string.sync_notification_upload
            SyncState.DOWNLOAD -> R.string.sync_notification_download
            SyncState.REMOTE_DELETE, SyncState.LOCAL_DELETE -> R.string.sync_notification_delete
            else -> R.string.sync_running
        }
    )

    /** The phase alone, with a progress bar that does not tell how far. */
    fun createSyncNotification(state: SyncState): Notification =
        builder().setContentText(phase(state)).setProgress(0, 0, true).setOngoing(true).build()

    fun showSyncProgress(state: SyncState) {
        manager.notify(SYNC_ID, createSyncNotification(state))
    }

    /** The phase with "finished of total" files and the current file's bytes as the bar. */
    fun showSyncProgress(state: SyncState, finished: Int, total: Int, byteRange: ByteRange) {
        val percent = if (byteRange.total > 0) (byteRange.loaded * 100 / byteRange.total).toInt() else 0
        manager.notify(
            SYNC_ID, builder()
                .setContentText(context.getString(R.string.sync_notification_files, phase(state), finished, total))
                .setProgress(100, percent, false)
                .setOngoing(true)
                .build()
        )
    }

    fun onRemoteListChanged(error: RemoteStorageErrorType) {
        when (error) {
            RemoteStorageErrorType.REMOTE_STORAGE_SPACE_EXCEED -> manager.notify(
                ERROR_ID, builder().setContentText(context.getString(R.string.sync_notification_space_exceeded)).build()
            )
        }
    }

    companion object {
        /** The foreground service shows its progress under this id. */
        const val SYNC_ID = 1
        private const val ERROR_ID = 2
        private const val CHANNEL = "sync"
    }
}
