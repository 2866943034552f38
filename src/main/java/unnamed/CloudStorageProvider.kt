/*
 * Picks the remote container storage, Dropbox or Google Drive, that matches the type in the
 * current sync settings. Both storages get the same state holder and cryptor, and each is created
 * once on first use. getContainerDataSource reads the current state and throws when none is set or
 * the type has no storage. observeContainerDataSources follows state changes and switches to the
 * storage for each new setting.
 */
package unnamed

import com.dropbox.core.DbxRequestConfig
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.cysavio.secureapp.data.models.exceptions.RemoteStorageNotInitialized
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

class CloudStorageProvider(
    private val dbxRequestConfig: DbxRequestConfig,
    private val googleAccountCredential: GoogleAccountCredential,
    private val syncPreferences: StateHolder,
    private val containerLoader: Cryptor
) : RemoteDataSourceFactory() {

    /**
     * Each storage is built lazily and read through value for its sync type.
     */
    private val dropboxProvider = lazy {
        DropboxRemoteStorage(dbxRequestConfig, syncPreferences, containerLoader)
    }

    private val googleDriveProvider = lazy {
        GoogleDriveRemoteStorage(
            googleAccountCredential,
            syncPreferences,
            containerLoader
        )
    }

    private fun emitStorage(
        syncSettings: SyncSettings,
        emitter: ObservableEmitter<RemoteContainerDataSource>
    ) {
        // Types with no storage emit nothing, and this inner observable never completes, so the
        // stream waits for the next state.
        storageFor(syncSettings)?.let { emitter.onNext(it) }
    }

    private fun storageFor(syncSettings: SyncSettings): RemoteContainerDataSource? {
        return when (syncSettings.type) {
            SyncSettings.SyncType.DROPBOX -> dropboxProvider.value
            SyncSettings.SyncType.GOOGLE_DRIVE -> googleDriveProvider.value
            else -> null
        }
    }

    override fun getContainerDataSource(): RemoteContainerDataSource {
        val syncSettings = syncPreferences.state
            ?: throw RemoteStorageNotInitialized()

        return storageFor(syncSettings)
            ?: error("unknown type of sync settings ${syncSettings.type}")
    }

    override fun observeContainerDataSources(): Observable<RemoteContainerDataSource> {
        // switchMap drops the previous inner observable whenever a new settings state arrives.
        return syncPreferences.observeState.switchMap(::createStorageObservable)
    }

    private fun createStorageObservable(syncSettings: SyncSettings): Observable<RemoteContainerDataSource> {
        return Observable.create { emitter -> emitStorage(syncSettings, emitter) }
    }
}
