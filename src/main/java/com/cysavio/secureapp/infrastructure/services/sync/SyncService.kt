package com.cysavio.secureapp.infrastructure.services.sync

import android.app.Service
import android.content.Intent
import android.os.IBinder
import unnamed.AppComponentHolder
import unnamed.FileSyncController
import unnamed.NotificationsDisplayer
import unnamed.ProgressCount
import unnamed.SyncState
import unnamed.fy
import unnamed.o4
import unnamed.v52
import unnamed.zi0

/**
 * Foreground service for background synchronization
 */
class SyncService : Service() {

    lateinit var notificationsDisplayer: NotificationsDisplayer
    lateinit var fileSyncInteractor: FileSyncController<String>
    private var filesSyncDisposable: zi0? = null
    private val disposables: fy = fy()

    /**
     * Started, not bound; returning null refuses every bind request.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    private fun handleSyncState(filesSyncState: SyncState) {
        // IDLE ends the run: the service leaves the foreground, removes its notification and stops
        // itself.
        if (filesSyncState == SyncState.IDLE) {
            filesSyncDisposable?.g()
            disposables.g()
            stopForeground(true)
            stopSelf()
            return
        }
        notificationsDisplayer.showSyncProgress(filesSyncState)
        // Only UPLOAD and DOWNLOAD carry counts and byte ranges; other states keep the plain
        // progress shown above.
        if (filesSyncState == SyncState.UPLOAD || filesSyncState == SyncState.DOWNLOAD) {
            filesSyncDisposable?.g()
            // The else branches cannot run, as the enclosing check admits only UPLOAD and
            // DOWNLOAD.
            val progressObservable = when (filesSyncState) {
                SyncState.UPLOAD -> fileSyncInteractor.observeUploadRunning()
                SyncState.DOWNLOAD -> fileSyncInteractor.observeDownloadRunning()
                else -> throw IllegalStateException("unexpected state $filesSyncState")
            }
            val rangeObservable = when (filesSyncState) {
                SyncState.UPLOAD -> fileSyncInteractor.observeRemoteFileUpload(null)
                SyncState.DOWNLOAD -> fileSyncInteractor.getRemoteFileState(null)
                else -> throw IllegalStateException("unexpected state $filesSyncState")
            }
            filesSyncDisposable = v52.l(
                progressObservable, rangeObservable) { progressState, byteRange ->
                    Pair(progressState, byteRange)
                }
                .i0(o4.c())
                .m0 { (progressState, byteRange) ->
                    if (progressState is ProgressCount) {
                        notificationsDisplayer.showSyncProgress(filesSyncState, progressState.finished, progressState.total, byteRange)
                    }
                }
        }
    }

    override fun onCreate() {
        super.onCreate()
        notificationsDisplayer = AppComponentHolder.getAppComponent().notificationsDisplayer()
        fileSyncInteractor = AppComponentHolder.getAppComponent().fileSyncInteractor()
        // Android requires a started foreground service to post its notification promptly, so an
        // IDLE one is shown before any state arrives.
        startForeground(1, notificationsDisplayer.createSyncNotification(SyncState.IDLE))
        disposables.a(fileSyncInteractor.observeSyncState()
            .i0(o4.c())
            .m0(this::handleSyncState))
        disposables.a(fileSyncInteractor
            .observeRemoteList()
            .i0(o4.c())
            .m0(notificationsDisplayer::onRemoteListChanged))
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.g()
    }
}
