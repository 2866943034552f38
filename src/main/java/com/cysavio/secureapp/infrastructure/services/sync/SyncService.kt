/*
 * Runs as a foreground service that shows sync state in a notification and stops itself when the
 * state becomes IDLE. onCreate takes its collaborators from the app component, goes foreground,
 * and subscribes on the main thread to sync state and remote list changes. For UPLOAD or DOWNLOAD,
 * handleSyncState swaps in a subscription that combines progress with a byte range to refresh the
 * notification. filesSyncDisposable holds that per-phase subscription, kept apart from the
 * long-lived ones in disposables.
 */
package com.cysavio.secureapp.infrastructure.services.sync

import android.app.Service
import android.content.Intent
import android.os.IBinder
import unnamed.AppComponentHolder
import unnamed.FileSyncController
import unnamed.NotificationsDisplayer
import unnamed.RunningState
import unnamed.SyncState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Foreground service for background synchronization
 */
class SyncService : Service() {

    lateinit var notificationsDisplayer: NotificationsDisplayer
    lateinit var fileSyncInteractor: FileSyncController<String>
    /**
     * Replaced on each UPLOAD or DOWNLOAD state and disposed first, so only one progress stream
     * updates the notification at a time.
     */
    private var filesSyncDisposable: Disposable? = null
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * The service is only started, never bound; returning null refuses binding.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    private fun handleSyncState(filesSyncState: SyncState) {
        if (filesSyncState == SyncState.IDLE) {
            filesSyncDisposable?.dispose()
            // A disposed CompositeDisposable also disposes anything added to it later, so this
            // instance cannot subscribe again.
            disposables.dispose()
            stopForeground(true)
            stopSelf()
            return
        }
        // Shown for every state other than IDLE, before any progress detail arrives.
        notificationsDisplayer.showSyncProgress(filesSyncState)
        if (filesSyncState == SyncState.UPLOAD || filesSyncState == SyncState.DOWNLOAD) {
            filesSyncDisposable?.dispose()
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
            // combineLatest emits only after both streams have emitted once, then on each change
            // of either; for example, progress 3 of 10 with range r calls showSyncProgress(state,
            // 3, 10, r).
            filesSyncDisposable = Observable.combineLatest(
                progressObservable, rangeObservable) { progressState, byteRange ->
                    Pair(progressState, byteRange)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (progressState, byteRange) ->
                    if (progressState is RunningState) {
                        // Progress values that are not RunningState are skipped, so the last
                        // notification stays on screen.
                        notificationsDisplayer.showSyncProgress(filesSyncState, progressState.finished, progressState.total, byteRange)
                    }
                }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The system creates services itself, so the lateinit fields are filled here and must not
        // be read before onCreate.
        notificationsDisplayer = AppComponentHolder.getAppComponent().notificationsDisplayer()
        fileSyncInteractor = AppComponentHolder.getAppComponent().fileSyncInteractor()
        // Goes foreground with notification id 1 before subscribing, using the IDLE-state
        // notification until the first state arrives.
        startForeground(1, notificationsDisplayer.createSyncNotification(SyncState.IDLE))
        disposables.add(fileSyncInteractor.observeSyncState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleSyncState))
        disposables.add(fileSyncInteractor
            .observeRemoteList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(notificationsDisplayer::onRemoteListChanged))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes both the per-phase and the long-lived subscriptions so no callback reaches a
        // destroyed service.
        filesSyncDisposable?.dispose()
        disposables.dispose()
    }
}
