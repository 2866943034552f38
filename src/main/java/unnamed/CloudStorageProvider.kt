package unnamed

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.cysavio.secureapp.data.models.exceptions.RemoteStorageNotInitialized

class CloudStorageProvider(
    private val dbxRequestConfig: DbxRequestConfig,
    private val googleAccountCredential: GoogleAccountCredential,
    private val syncPreferences: StateHolder,
    private val containerLoader: Cryptor
) : RemoteDataSourceFactory() {

    /**
     * Each storage is built inside FactoryFacade.create and read through value for its sync type.
     */
    private val dropboxProvider = FactoryFacade.create {
        DropboxRemoteStorage(dbxRequestConfig, syncPreferences, containerLoader)
    }

    private val googleDriveProvider = FactoryFacade.create {
        GoogleDriveRemoteStorage(
            googleAccountCredential,
            syncPreferences,
            containerLoader
        )
    }

    private fun emitStorage(
        syncSettings: SyncSettings,
        emitter: ConnectivityEmitter<ContainerSource>
    ) {
        // When the type has no storage, nothing is emitted, and that inner stream stays silent
        // until the settings change.
        storageFor(syncSettings)?.let { emitter.onSuccess(it) }
    }

    private fun storageFor(syncSettings: SyncSettings): ContainerSource? {
        return when (syncSettings.type) {
            SyncSettings.SyncType.DROPBOX -> dropboxProvider.value
            SyncSettings.SyncType.GOOGLE_DRIVE -> googleDriveProvider.value
            else -> null
        }
    }

    override fun getContainerDataSource(): ContainerSource {
        // With no current settings this throws RemoteStorageNotInitialized. A type without storage
        // throws IllegalStateException.
        val syncSettings = syncPreferences.observeState().value
            ?: throw RemoteStorageNotInitialized()

        return storageFor(syncSettings)
            ?: error("unknown type of sync settings ${syncSettings.type}")
    }

    override fun observeContainerDataSources(): Single2<ContainerSource> {
        // switchMap drops the previous storage stream each time the settings emit.
        return syncPreferences.observeSyncSettings().switchMap(::createStorageObservable)
    }

    private fun createStorageObservable(syncSettings: SyncSettings): Single2<ContainerSource> {
        return Single2.create { emitter -> emitStorage(syncSettings, emitter) }
    }
}
