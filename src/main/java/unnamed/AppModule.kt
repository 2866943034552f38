/*
 * Builds the app's object graph: each factory method constructs one implementation and returns it
 * as the interface type that callers depend on. Results feed into one another. The Gson from
 * createGson and the CryptoEngine from createCrypto go into the converters, repositories and sync
 * services. The KeyStore2 from createKeysDataSource is needed by most repositories, so callers
 * must build these shared pieces first and pass the same instances on. The class is open, but its
 * methods are final, so a subclass cannot replace a single binding.
 */
package unnamed

import android.app.Application
import android.content.Context
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.cysavio.secureapp.data.source.local.db.ContainerDatabase
import com.cysavio.secureapp.data.util.DateTimeConverter
import com.cysavio.secureapp.ui.about.about_ext.AboutExtPresenter
import com.dropbox.core.DbxRequestConfig
import io.reactivex.Scheduler
import org.threeten.bp.LocalDateTime

open class AppModule {

    /**
     * The Application itself is returned as the Context, so objects built from it hold the
     * app-wide context rather than an Activity.
     */
    fun provideContext(application: Application): Context {
        return application
    }

    /**
     * Needs the results of createDropboxConfig, createGoogleCredential and createSyncPreferences,
     * so those must be created before this factory.
     */
    fun createRemoteDataSourceFactory(
        dbxRequestConfig: DbxRequestConfig,
        googleAccountCredential: GoogleAccountCredential,
        syncPreferences: StateHolder,
        containerLoader: Cryptor
    ): RemoteDataSourceFactory {
        return CloudStorageProvider(dbxRequestConfig, googleAccountCredential, syncPreferences, containerLoader)
    }

    fun createGoogleCredential(context: Context): GoogleAccountCredential {
        // These are OAuth scope strings. drive.file limits Drive access to files this app creates
        // or opens, and email and openid expose the signed-in account's identity.
        val scope = listOf("https://www.googleapis.com/auth/drive.file", "email", "openid")
        // No account is chosen here; the credential holds only the context and the scopes.
        return GoogleAccountCredential.usingOAuth2(context, scope)
    }

    fun createGson(): Gson {
        // Only LocalDateTime uses DateTimeConverter. Every other type uses Gson defaults.
        return GsonBuilder()
            .registerTypeAdapter(LocalDateTime::class.java, DateTimeConverter())
            .create()
    }

    fun createDropboxConfig(): DbxRequestConfig {
        // The string is the client identifier that the Dropbox SDK sends with its requests.
        return DbxRequestConfig.newBuilder("SecureCard").build()
    }

    /**
     * Each call makes a new engine, so a caller that wants one shared engine must keep and reuse
     * this result.
     */
    fun createCrypto(): CryptoEngine {
        return AesCryptoEngine()
    }

    /**
     * This converter and the two below take the same Gson and CryptoEngine, and all three are
     * passed on to createElementsRepository.
     */
    fun createMetaCrypter(gson: Gson, crypto: CryptoEngine): ItemMapper {
        return ItemMapper(gson, crypto)
    }

    fun createElementCrypter(gson: Gson, crypto: CryptoEngine): ElementItemConverter {
        return ElementItemConverter(gson, crypto)
    }

    fun createFileElementCrypter(gson: Gson, crypto: CryptoEngine): ItemSerializer {
        return ItemSerializer(gson, crypto)
    }

    fun createDefaultFoldersSource(context: Context): HasItems {
        return DefaultFolderProvider(context)
    }

    /**
     * The LockableCipherProvider comes from createLockableCipherProvider. The KeyStore2 returned
     * here is then passed to the container, elements, sync, file-sync and notification factories.
     */
    fun createKeysDataSource(
        containerDatabase: ContainerDatabase,
        containerInfoDao: KeyValueStore,
        securitySettingsDataSource: SecuritySettingsStore,
        lockableCipherProvider: LockableCipherProvider,
        crypto: CryptoEngine
    ): KeyStore2 {
        return LocalKeyStore(containerDatabase, containerInfoDao, securitySettingsDataSource, lockableCipherProvider, crypto)
    }

    fun createDatabaseHelper(appContext: Context): AppContextHolder {
        return AppContextHolder(appContext)
    }

    fun createFlagHolder(appContext: Context): ElementFlagsStorage {
        return ElementFlagsStorage(appContext)
    }

    fun createContainerDataSource(
        gson: Gson,
        localDataSource: ContainerRepository,
        keysDataSource: KeyStore2,
        crypto: CryptoEngine
    ): SortOrderRepository {
        // The Gson passed in should be the one from createGson, or LocalDateTime fields lose
        // their converter.
        return MetaSortRepository(gson, localDataSource, keysDataSource, crypto)
    }

    /**
     * All eight dependencies are passed to VaultItemRepository in the order received, including
     * the scheduler used for database work.
     */
    fun createElementsRepository(
        containerDaoWrapper: ContainerRepository,
        keysDataSource: KeyStore2,
        crypto: CryptoEngine,
        databaseScheduler: Scheduler,
        flagHolder: ElementFlagsStorage,
        elementCrypter: ElementItemConverter,
        fileElementCrypter: ItemSerializer,
        metaCrypter: ItemMapper
    ): SecureElementRepository {
        return VaultItemRepository(
            containerDaoWrapper,
            keysDataSource,
            crypto,
            databaseScheduler,
            flagHolder,
            elementCrypter,
            fileElementCrypter,
            metaCrypter
        )
    }

    /**
     * Returns a MediaRepository. The SyncManager class is built by createFileSyncRepository, not
     * here.
     */
    fun createSyncManager(
        gson: Gson,
        localDataSource: ContainerRepository,
        keysDataSource: KeyStore2,
        crypto: CryptoEngine,
        fileDataSource: FileDataSource2,
        fileDownloader: FileDownloader,
        fileSyncInteractor: FileSyncController<String>,
        defaultFoldersDataSource: HasItems,
        folderFormatHelper: FolderNameResolver,
        scheduler: Scheduler
    ): CloudStorageRepository {
        return MediaRepository(
            gson,
            localDataSource,
            keysDataSource,
            crypto,
            fileDataSource,
            fileDownloader,
            fileSyncInteractor,
            defaultFoldersDataSource,
            folderFormatHelper,
            scheduler
        )
    }

    fun createSubscriptionManager(billingManager: BillingController): BillingStateProvider {
        return BillingStateRepository(billingManager)
    }

    /**
     * Depends on the RemoteDataSourceFactory from createRemoteDataSourceFactory, which in turn
     * needs the cloud credentials.
     */
    fun createFileSyncRepository(
        localDataSource: ContainerRepository,
        remoteDataSourceFactory: RemoteDataSourceFactory,
        keysDataSource: KeyStore2,
        fileSyncInteractor: FileSyncController<String>,
        fileDataSource: FileDataSource2,
        gson: Gson,
        crypto: CryptoEngine
    ): SyncService {
        return SyncManager(
            localDataSource,
            remoteDataSourceFactory,
            keysDataSource,
            fileSyncInteractor,
            fileDataSource,
            gson,
            crypto
        )
    }

    fun createSyncPreferences(context: Context): StateHolder {
        return SyncSettingsStorage(context)
    }

    fun createLockableCipherProvider(context: Context, securityPreferences: PreferenceStore, crypto: CryptoEngine): LockableCipherProvider {
        return PinCipherManager(context, securityPreferences, crypto)
    }

    fun createJobScheduler(context: Context, scheduler: Scheduler): ItemsProvider {
        return InstalledAppsProvider(context, scheduler)
    }

    fun createSettingsStore(context: Context): UnlockController {
        return DefaultUnlockController(context)
    }

    fun createAboutPresenter(
        subscriptionInteractor: BiometricUnlock,
        uiScheduler: Scheduler,
        errorParser: ErrorParser
    ): AboutExtPresenter {
        return AboutExtPresenter(subscriptionInteractor, uiScheduler, errorParser)
    }

    fun createResourceProvider(context: Context): AnalyticsLogger {
        return FirebaseAnalyticsTracker(context)
    }

    fun createFolderFormatter(context: Context): FolderNameResolver {
        return FolderNameFormatter(context)
    }

    fun createFileHelper(fileDataSource: FileDataSource2): FileUriFactory {
        return FileUriFactory(fileDataSource)
    }

    fun createPreferences(context: Context): ScreenLockMonitor {
        return ScreenLockMonitor(context)
    }

    fun createSyncController(syncInteractor: CardRepository, subscriptionRepository: BiometricUnlock): SyncController {
        return SyncController(syncInteractor, subscriptionRepository)
    }

    /**
     * Needs the outputs of createNotificationsRepository, createSyncPreferences,
     * createSubscriptionManager, createElementsRepository and createKeysDataSource, so it is built
     * after all of them.
     */
    fun createNotificationService(
        notificationsRepository: NotificationRepository2,
        syncPreferences: StateHolder,
        subscriptionManager: BillingStateProvider,
        elementsRepository: SecureElementRepository,
        keysDataSource: KeyStore2
    ): FieldStateHolder {
        return NotificationsPresenter(
            notificationsRepository,
            syncPreferences,
            subscriptionManager,
            elementsRepository,
            keysDataSource
        )
    }

    fun createNotificationsRepository(
        notificationsDataSource: NotificationRepository
    ): NotificationRepository2 {
        return NotificationRepositoryImpl(notificationsDataSource)
    }

    fun createNotificationHelper(context: Context): NotificationsDisplayer {
        return NotificationsDisplayer(context)
    }

    fun createCacheHelper(context: Context): CacheHelper {
        return CacheHelper(context)
    }

    /**
     * Takes the same three dependencies that FileThumbnailLoader's constructor takes.
     */
    fun createThumbnailGenerator(
        crypto: CryptoEngine,
        fileDataSource: FileDataSource2,
        fileDownloader: FileDownloader
    ): EncryptedImageLoaderFactory {
        return EncryptedImageLoaderFactory(crypto, fileDataSource, fileDownloader)
    }

    fun createBiometricAuth(context: Context): FingerprintAuthenticator {
        // Which FingerprintAuthenticator comes back is decided by BiometricSupport.instance, not
        // by this module.
        return BiometricSupport.instance.createAuthenticator(context)
    }
}
