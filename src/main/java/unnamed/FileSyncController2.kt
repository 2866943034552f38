package unnamed

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.cysavio.secureapp.infrastructure.services.sync.SyncService
import io.reactivex.disposables.Disposable

/**
 * Holds a context and a String-keyed FileSyncController; starts the foreground SyncService
 * whenever the file sync works (the service stops itself once it is IDLE again).
 */
class FileSyncController2(
    private val context: Context,
    private val fileSyncInteractor: FileSyncController<String>
) {
    fun start(): Disposable = fileSyncInteractor.observeSyncState()
        .filter { it != SyncState.IDLE }
        .subscribe { ContextCompat.startForegroundService(context, Intent(context, SyncService::class.java)) }
}
