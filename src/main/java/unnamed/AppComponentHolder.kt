/*
 * A hand-written dependency graph: AppComponentHolder keeps a single AppGraph, built by init from
 * the Application, and the screens ask it for presenters and services. AppGraph builds each shared
 * collaborator (databases, crypto, key store, repositories, sync and billing controllers) lazily
 * on first access and keeps it, while most presenter getters build a new presenter on every call
 * from those shared objects. Inner classes such as PhotoDetailComponent and CardDiscountComponent
 * bind an id or a flag into the presenters they return. The scanner's component is cached in the
 * holder until clearMainComponent, so the scanner and its pages screen share one facade. init must
 * run before any getter.
 */
package unnamed

import android.app.Application
import android.content.Context
import com.cysavio.secureapp.data.source.local.db.ContainerDatabase
import com.cysavio.secureapp.ui.about.about_ext.AboutExtPresenter

import com.cysavio.secureapp.ui.photos.detail.DetailPhotoPresenter
import com.cysavio.secureapp.ui.photos.document.DetailDocumentPresenter
import com.cysavio.secureapp.ui.photos.move.MoveFilePresenter
import com.cysavio.secureapp.ui.photos.video.DetailVideoPresenter
import com.cysavio.secureapp.ui.photos.properties.FilePropertiesPresenter
import com.cysavio.secureapp.ui.photos.search.PhotoSearchPresenter
import com.cysavio.secureapp.ui.photos.scanner.DocumentScannerPresenter
import com.cysavio.secureapp.ui.photos.scanner.view.ScannedImagesPresenter
import com.cysavio.secureapp.ui.promote.PromoScreenPresenter2
import com.cysavio.secureapp.ui.start.StartScreenPresenter
import com.cysavio.secureapp.ui.start.promote.PromoteScreenPresenter

import com.cysavio.secureapp.ui.settings.burglar_photo.BurglarPhotoSettingsPresenter
import com.cysavio.secureapp.ui.settings.face_down_lock.FaceDownLockSettingsPresenter
import com.cysavio.secureapp.ui.settings.general.SettingsPresenter
import com.cysavio.secureapp.ui.settings.pin.PinSettingsPresenter
import com.cysavio.secureapp.ui.settings.password.ChangeMasterPasswordPresenter
import com.cysavio.secureapp.ui.settings.erase_data.EraseDataSettingsPresenter
import com.cysavio.secureapp.ui.settings.emergency_pin.EmergencyPinSettingsPresenter
import com.cysavio.secureapp.ui.settings.emergency_pin.change.ChangeEmergencyPinPresenter
import com.cysavio.secureapp.ui.settings.pin.change.ChangePinPresenter
import com.cysavio.securecard.ui.main.MainScreenPresenter

import com.cysavio.secureapp.ui.settings.lock_delay.LockPresenter
import com.cysavio.secureapp.ui.settings.photo_sync.FileSyncSettingsPresenter
import com.cysavio.securecard.ui.purchase.PurchasePresenter
import com.cysavio.secureapp.ui.sync.dropbox.login_dialog.DropboxLoginPresenter
import com.cysavio.secureapp.ui.sync.setup.SyncPresenter
import com.cysavio.secureapp.ui.sync.password.SetMasterPasswordPresenter
import com.cysavio.secureapp.ui.card.currency.SelectCurrencyPresenter
import com.cysavio.secureapp.ui.common.color.SelectColorPresenter
import com.cysavio.secureapp.ui.card.edit.EditCardPresenter
import com.cysavio.secureapp.ui.card.list.CardListPresenter
import com.cysavio.secureapp.ui.discount_card.detail.DetailDiscountCardPresenter
import com.cysavio.secureapp.ui.discount_card.edit.EditDiscountCardPresenter
import com.cysavio.secureapp.ui.discount_card.list.DiscountCardListPresenter
import com.cysavio.secureapp.ui.common.lock.pinpad.InputPinPresenter

import android.content.Intent
import com.cysavio.stubs.GoogleSignInStandIn
import com.cysavio.stubs.LoopbackHttpRequestor
import com.dropbox.core.DbxRequestConfig
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.services.drive.DriveScopes
import com.google.gson.Gson
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The one holder the screens reach the app's objects through. init builds the graph once, from
 * the application.
 */
object AppComponentHolder {

    /**
     * lateinit: any getter called before init throws UninitializedPropertyAccessException. A
     * second init replaces the graph, so every lazy object is built again on its next use, while
     * an already cached scannerComponent still belongs to the old graph.
     */
    private lateinit var appComponent: AppGraph

    @JvmStatic
    fun init(application: Application) {
        // Only the constructor runs here: module and componentFactory are created now, and every
        // lazy member waits for its first access.
        appComponent = AppGraph(application)
    }

    /**
     * This, getSettingsComponent2 and getSyncComponent all return the same graph object.
     */
    @JvmStatic
    fun getAppComponent(): AppGraph = appComponent

    /** The settings screens' part of the graph (SettingsComponent in AppComponent.java). */
    @JvmStatic
    fun getSettingsComponent2(): AppGraph = appComponent

    /** The sync screens' part of the graph (AuthComponent in AppComponent.java). */
    fun getSyncComponent(): AppGraph = appComponent

    // photos
    /** The vault's list screens (search, move) take their presenters from here. */
    @JvmStatic
    val photoComponent: AppGraph.PhotoComponent get() = appComponent.PhotoComponent()

    /** The screens of one vault file (properties ...) take their presenters from here. */
    @JvmStatic
    fun getPhotoDetailComponent(id: String): AppGraph.PhotoDetailComponent = appComponent.PhotoDetailComponent(id)

    // scanner
    private var scannerComponent: AppGraph.ScannerComponent? = null

    /**
     * The scanner's part of the graph (ScannerComponent in AppComponent.java): one page store that
     * the scanner and its pages screen share, until the scanner's presenter ends.
     */
    @JvmStatic
    fun getMainComponent(): AppGraph.ScannerComponent =
        scannerComponent ?: appComponent.ScannerComponent().also { scannerComponent = it }

    /**
     * The next getMainComponent call builds a new ScannerComponent with a new facade; presenters
     * already taken from the old one keep the old facade, so pages added through them are not seen
     * by presenters taken afterwards.
     */
    @JvmStatic
    fun clearMainComponent() {
        // Plain assignment with no locking; the cache above is read and written the same way.
        scannerComponent = null
    }
}

/**
 * The app's objects, each made on first use and kept. The order of construction is the one
 * AppComponent.java and AppModule.kt record.
 */
class AppGraph(private val application: Application) {

    /**
     * Read through the Application on each access, so no lazy object built from it holds an
     * Activity.
     */
    private val context: Context get() = application
    /**
     * Both factories are created eagerly with the graph; everything declared with by lazy is built
     * on first read and kept, and Kotlin's default lazy is synchronized, so concurrent first reads
     * still build one instance.
     */
    private val module = AppModule()
    private val componentFactory = ComponentFactory()

    /**
     * Separate from securityDatabase below; the transfer queue and the key store read their DAOs
     * from this one.
     */
    private val containerDatabase by lazy { ContainerDatabase.getDatabase(context) }
    private val syncSettings by lazy { module.createSyncPreferences(context) }
    private val gson: Gson by lazy { module.createGson() }
    /**
     * One crypto instance is shared by the key store, the cipher provider, the element crypters,
     * the sync and file loaders, and Cryptor.
     */
    private val crypto: CryptoEngine by lazy { module.createCrypto() }
    /**
     * The main-thread scheduler that most presenters here receive as their UI scheduler.
     */
    private val uiScheduler: Scheduler by lazy { AndroidSchedulers.mainThread() }

    /**
     * Reading billingState, fieldStateHolder or anything built on them constructs this controller
     * first, together with the subscription plans and uiScheduler.
     */
    val billingController: BillingController by lazy {
        LicenseFlowFactory().createLicenseFlow(context, SubscriptionCatalog().getSubscriptionPlans(), uiScheduler)
    }
    /**
     * Wraps billingController, so its first read also builds the billing controller.
     */
    private val billingState by lazy { module.createSubscriptionManager(billingController) }
    private val notifications: NotificationRepository2 by lazy {
        // The notifications repository the module returns wraps a NotificationRepository built
        // with an address mapper.
        module.createNotificationsRepository(NotificationRepository(context, AddressMapperFactory.getInstance().get()))
    }
    private val containerRepository by lazy { ContainerRepository(context, SecureItemMapper()) }
    /**
     * Its first read pulls in the container database, gson and crypto, and builds a preference
     * store and a lockable cipher provider that are not kept anywhere else in the graph.
     */
    private val keyStore2: KeyStore2 by lazy {
        module.createKeysDataSource(
            containerDatabase, containerDatabase.getFirstDao(),
            SecuritySettingsStore(context, gson, ObjectFactory.getInstance().get()),
            module.createLockableCipherProvider(context, componentFactory.createPreferenceStore(context), crypto), crypto
        )
    }
    /**
     * Combines container storage, the key store, crypto, the io scheduler, a flag holder, two
     * element crypters and a service from ServiceFactory; most card, file and sync objects below
     * depend on it.
     */
    val elementSource: SecureElementRepository by lazy {
        module.createElementsRepository(
            containerRepository, keyStore2, crypto, Schedulers.io(), module.createFlagHolder(context),
            module.createElementCrypter(gson, crypto), module.createFileElementCrypter(gson, crypto),
            ServiceFactory.provideService(module, gson, crypto)
        )
    }
    /**
     * Built from notifications, sync settings, billing state, elements and keys, so its first read
     * builds all of those, billing included.
     */
    val fieldStateHolder: FieldStateHolder by lazy {
        module.createNotificationService(notifications, syncSettings, billingState, elementSource, keyStore2)
    }
    /**
     * The single UiStateStore, typed as AttemptCounter, shared by the onboarding manager, the
     * subscription interactor, the prompt presenter, the security records and the start screen's
     * key storage.
     */
    private val uiState: AttemptCounter by lazy { UiStateStore(context) }

    /**
     * The URL is fetched from ConfigSource once and reused by every later read of
     * remoteSettingsSync.
     */
    private val configUrl: String by lazy { ConfigSource().getConfigUrl() }
    val remoteSettingsSync by lazy {
        RemoteSettingsSync(RemoteSettingsSource(configUrl, Schedulers.io()), RemoteSettingsRepositoryImpl(context))
    }
    /**
     * The same onboarding manager is shared by the prompts, the main screen, the PIN interactor
     * and several settings presenters.
     */
    private val stateManager by lazy { OnboardingStateManager(uiState, remoteSettingsSync, true) }
    private val biometricUnlock: BiometricUnlock by lazy {
        // The object passed around as biometricUnlock is a SubscriptionInteractor built from the
        // billing state, the default paywall state and the UI state.
        SubscriptionInteractor(billingState, SubscriptionCatalog().getDefaultPaywallState(), uiState)
    }
    /**
     * The module's resource-provider factory supplies the analytics logger; errorParser and the
     * promo presenter use it.
     */
    val analyticsLogger: AnalyticsLogger by lazy { module.createResourceProvider(context) }
    /**
     * One error parser, built with the analytics logger, is handed to nearly every presenter as
     * its last argument.
     */
    private val errorParser by lazy { RepositoryFactory().createRepository(context, analyticsLogger) }
    /**
     * Uses the io scheduler; the PIN interactor, the subscription view model, the PIN unlock flow
     * and the master-password use case all share this card manager.
     */
    private val cardManager: CardManager by lazy { componentFactory.createCardManager(keyStore2, Schedulers.io(), analyticsLogger) }
    /**
     * A single prompt presenter shared across screens, so prompt state set on one screen is seen
     * by the others.
     */
    private val promptPresenter by lazy {
        PromptPresenter(fieldStateHolder, biometricUnlock, cardManager, uiState, stateManager)
    }

    /**
     * Every call builds a new purchase presenter, but its collaborators are the graph's shared
     * instances.
     */
    fun getPurchasePresenter(): PurchasePresenter =
        PurchasePresenter(biometricUnlock, uiScheduler, errorParser, promptPresenter, remoteSettingsSync)

    // main screen
    private val themeSettings by lazy { ThemeSettings(context) }

    /**
     * Shared by the main screen's callers and by each ThemeApplier.
     */
    fun themeSettings(): ThemeSettings = themeSettings

    /**
     * A new applier on each call, always wrapping the one ThemeSettings.
     */
    fun themeApplier(): ThemeApplier = ThemeApplier(themeSettings)

    /** As MainScreenPresenterFactory takes them: main prefs, prompts, the sync, premium, PIN, onboarding. */
    fun mainScreenPresenter(): MainScreenPresenter = MainScreenPresenter(
        SecureSettings(uiState, subscriptionViewModel.getState()), promptPresenter, subscriptionViewModel,
        biometricUnlock, pinInteractor, stateManager, uiScheduler, errorParser
    )

    // paycards
    private val sortOrderRepository: SortOrderRepository by lazy {
        // A second, separate data source with the same inputs is built for discountCardsInteractor
        // further down.
        module.createContainerDataSource(gson, containerRepository, keyStore2, crypto)
    }
    /**
     * Shared by every card-list presenter; the discount list makes its own MainScreenInteractor
     * each time instead.
     */
    private val mainScreenInteractor by lazy { MainScreenInteractor() }
    private val cardStore by lazy {
        // The default title string is read once, at first use, so a later locale change does not
        // update it in this repository.
        CardRepository(elementSource, sortOrderRepository, PaymentSystemsLoader(context), context.getString(R.string.card_default_title))
    }

    /**
     * A new presenter per call over the shared cardStore.
     */
    fun getCardListPresenter(): CardListPresenter =
        CardListPresenter(cardStore, biometricUnlock, mainScreenInteractor, uiScheduler, errorParser)

    /** The card editor; a null [cardId] creates a card. */
    fun getEditCardPresenter(cardId: String?): EditCardPresenter =
        EditCardPresenter(cardStore, biometricUnlock, stateManager, uiScheduler, errorParser, cardId)

    // promo
    fun promoteScreenPresenter(): PromoteScreenPresenter =
        PromoteScreenPresenterFactory.create(context, biometricUnlock)

    /**
     * Always offers ProductCatalog.halfYearPromoSubscription; other plans cannot be passed in
     * here.
     */
    fun promoScreenPresenter2(): PromoScreenPresenter2 = PromoScreenPresenter2(
        biometricUnlock, ProductCatalog.halfYearPromoSubscription, remoteSettingsSync, analyticsLogger,
        uiScheduler, errorParser
    )

    /**
     * Same instance as the billingController property.
     */
    fun billingManager(): BillingController = billingController

    /**
     * A new SelectCurrencyInteractor and presenter per call.
     */
    fun provideSelectCurrencyPresenter(): SelectCurrencyPresenter =
        SelectCurrencyPresenter(SelectCurrencyInteractor(context), uiScheduler, errorParser)

    /**
     * One color provider with its shirts loader, shared by every color picker presenter.
     */
    private val colorProvider by lazy { ColorProvider(context, ShirtsLoader(context)) }

    /** The colour picker, starting at [initialColor] and [shirtId]. */
    fun getSelectColorPresenter(initialColor: Int, shirtId: String?): SelectColorPresenter =
        SelectColorPresenter(colorProvider, initialColor, shirtId)

    /**
     * The module builds the presenter, so whether it is new per call depends on
     * createAboutPresenter.
     */
    fun aboutExtPresenter(): AboutExtPresenter = module.createAboutPresenter(biometricUnlock, uiScheduler, errorParser)

    // settings
    private val settingsRepository: SettingsRepository by lazy { SharedPreferencesSettings(context) }
    /**
     * Built from the card manager, field state, settings, subscription interactor and onboarding
     * manager; its first read therefore builds the billing chain.
     */
    private val pinInteractor by lazy {
        componentFactory.createPinInteractor(cardManager, fieldStateHolder, settingsRepository, biometricUnlock, stateManager)
    }
    /**
     * The single file store shared by sync, downloads, thumbnails, the scanner repository and
     * FileProvider URIs.
     */
    private val fileDataSource: FileDataSource2 by lazy { FileStorage(context) }
    /**
     * A second database, used only for the security records; it is separate from
     * containerDatabase.
     */
    private val securityDatabase by lazy { buildSecurityDatabase(context) }
    /**
     * Combines a PIN repository over the security DAO and file store with the UI state and prompt
     * presenter; shared by the PIN unlock flow, PIN presenters and burglar-photo settings.
     */
    private val securityRecordsInteractor by lazy {
        componentFactory.createAuthHelper(
            componentFactory.createPinRepository(BurglarRecordRepository(securityDatabase.getSecurityDao()), fileDataSource, Schedulers.io()),
            uiState, promptPresenter
        )
    }

    /**
     * Same instance as fileDataSource, not a copy.
     */
    fun getFileStorage(): FileDataSource2 = fileDataSource

    /**
     * Despite the generic name, returns the burglar-photo settings presenter, new on each call.
     */
    fun provideSettingsPresenter(): BurglarPhotoSettingsPresenter =
        BurglarPhotoSettingsPresenter(pinInteractor, securityRecordsInteractor, promptPresenter, uiScheduler, errorParser)

    /**
     * A new job scheduler is created from the module for each presenter.
     */
    fun getFaceDownLockSettingsPresenter(): FaceDownLockSettingsPresenter =
        FaceDownLockSettingsPresenter(pinInteractor, module.createJobScheduler(context, Schedulers.io()), uiScheduler, errorParser)

    /**
     * Takes pinUnlockFlow, so its first call builds the whole sync and unlock chain.
     */
    fun lockPresenter(): LockPresenter = LockPresenter(pinInteractor, pinUnlockFlow, uiScheduler, errorParser)

    /**
     * New per call, over the shared subscriptionViewModel.
     */
    fun fileSyncSettingsPresenter(): FileSyncSettingsPresenter =
        FileSyncSettingsPresenter(subscriptionViewModel, uiScheduler, errorParser)

    // sync: in the order AppComponent.java records (settings, file sync, sync service, key holder,
    // Dropbox login, subscription view model, lock chain, pin unlock flow)
    private val dropboxConfig: DbxRequestConfig by lazy {
        // When RemoteStorageEndpoints.dropboxStandIn() returns a value, a copy of the module's
        // config is rebuilt with a LoopbackHttpRequestor for it; otherwise the module's config is
        // used as is. The check runs once, at first use.
        module.createDropboxConfig().let { config ->
            RemoteStorageEndpoints.dropboxStandIn()?.let { config.copy().withHttpRequestor(LoopbackHttpRequestor(it)).build() } ?: config
        }
    }
    /**
     * Shared by the remote data source factory only.
     */
    private val googleAccountCredential: GoogleAccountCredential by lazy { module.createGoogleCredential(context) }
    /**
     * Shared by the remote data source factory and DropboxRemoteStorage.
     */
    private val cryptor by lazy { Cryptor(gson, crypto) }
    private val remoteDataSourceFactory: RemoteDataSourceFactory by lazy {
        // One factory, used by file sync, the sync service, both FileDownloaders and cloud
        // storage.
        module.createRemoteDataSourceFactory(dropboxConfig, googleAccountCredential, syncSettings, cryptor)
    }
    /**
     * The also block runs once, on the first read, from whichever caller reaches it first, such as
     * pinUnlockFlow, subscriptionViewModel or photoState.
     */
    val fileSyncController: FileSyncController<String> by lazy {
        // FileSyncController2 (ServiceFactory2 in AppComponent.java) starts the foreground sync
        // service whenever this file sync works.
        FileSyncController(
            TransferTaskQueue(containerDatabase.getFourthDao()),
            RemoteFileRepository(remoteDataSourceFactory, fileDataSource),
            LocalFileRepository(fileDataSource),
            NetworkGate(context, settingsRepository),
            Schedulers.io()
        ).also { FileSyncController2(context, it).start() }
    }
    /**
     * Joins container storage, remote sources, keys and file sync; only keyHolder uses it.
     */
    private val syncService: SyncService by lazy {
        module.createFileSyncRepository(containerRepository, remoteDataSourceFactory, keyStore2, fileSyncController, fileDataSource, gson, crypto)
    }
    private val googleSignInClient: GoogleSignInClient by lazy {
        GoogleSignIn.getClient(
            context,
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(Scope(DriveScopes.DRIVE_FILE))
                .build()
        )
    }
    /**
     * DropboxRemoteStorage here receives the same dropboxConfig as the remote data source factory,
     * so a loopback requestor applies to both.
     */
    val keyHolder: KeyHolder by lazy {
        KeyHolder(googleSignInClient, DropboxRemoteStorage(dropboxConfig, syncSettings, cryptor), syncSettings, syncService, Schedulers.io(), elementSource)
    }
    /**
     * Shared by the subscription view model and each Dropbox login presenter.
     */
    val dropboxLoginSource by lazy { DropboxAuthService(keyHolder) }
    /**
     * Reading it builds the card manager, Dropbox login, key holder and file sync controller,
     * which also triggers the sync start above.
     */
    val subscriptionViewModel: SubscriptionViewModel by lazy {
        SubscriptionViewModel(cardManager, dropboxLoginSource, keyHolder, biometricUnlock, promptPresenter, settingsRepository, fileSyncController)
    }
    /**
     * The module's settings-store factory supplies the unlock controller.
     */
    private val unlockController: UnlockController by lazy { module.createSettingsStore(context) }
    /**
     * This FileDownloader is separate from the one each getFileDataFactory call makes; both share
     * fileDataSource, fileSyncController and the remote factory.
     */
    val cloudStorageRepository: CloudStorageRepository by lazy {
        module.createSyncManager(
            gson, containerRepository, keyStore2, crypto, fileDataSource,
            FileDownloader(fileDataSource, fileSyncController, remoteDataSourceFactory), fileSyncController,
            module.createDefaultFoldersSource(context), module.createFolderFormatter(context), Schedulers.io()
        )
    }
    /**
     * Takes twelve collaborators, so the first read builds nearly the whole graph: billing, sync,
     * keys, notifications and security records.
     */
    val pinUnlockFlow: PinUnlockFlow by lazy {
        componentFactory.createPinViewModel(
            cardManager, pinInteractor, subscriptionViewModel, notifications, keyHolder, elementSource,
            cloudStorageRepository, uiState, unlockController, biometricUnlock, fileSyncController,
            securityRecordsInteractor
        )
    }

    // lock
    private val fingerprint: FingerprintAuthenticator by lazy { module.createBiometricAuth(context) }
    /**
     * getScreenLockMonitor, lockManager and settingsComponent all return this same monitor.
     */
    private val lockMonitor by lazy { ScreenLockMonitorFactory.provideService(module, context) }

    /**
     * Same instance as pinUnlockFlow.
     */
    fun lockInteractor(): PinUnlockFlow = pinUnlockFlow

    /** A new presenter for each PIN pad. */
    val pinPresenter: InputPinPresenter
        get() = componentFactory.createPinPresenter(pinUnlockFlow, pinInteractor, securityRecordsInteractor, uiScheduler, errorParser)

    /**
     * Same authenticator on every call.
     */
    fun fingerprintAuthenticator(): FingerprintAuthenticator = fingerprint

    /**
     * Same monitor as lockManager().
     */
    fun getScreenLockMonitor(): ScreenLockMonitor = lockMonitor

    /**
     * A new presenter per call over the shared Dropbox login source.
     */
    fun getDropboxLoginPresenter(): DropboxLoginPresenter = DropboxLoginPresenter(dropboxLoginSource, uiScheduler, errorParser)

    /**
     * A new sync presenter per call.
     */
    fun sync(): SyncPresenter = SyncPresenter(subscriptionViewModel, biometricUnlock, stateManager, uiScheduler, errorParser)

    /** Google's sign-in (Play services' account picker), or its stand-in while the Drive stand-in serves. */
    fun googleSignInIntent(): Intent = if (RemoteStorageEndpoints.driveStandIn() != null) {
        // RemoteStorageEndpoints.driveStandIn() is checked on every call, unlike the Dropbox check
        // that is fixed at first use; here an explicit intent opens GoogleSignInStandIn.
        Intent(context, GoogleSignInStandIn::class.java)
    } else {
        // The client's own sign-in intent, which requests the e-mail and Drive file scope set
        // above.
        googleSignInClient.signInIntent
    }

    /** The signed-in account's e-mail and id from the sign-in's answer; null when none was picked. */
    fun googleAccountOf(data: Intent?): Pair<String, String>? = if (RemoteStorageEndpoints.driveStandIn() != null) {
        // Null data or no EMAIL extra gives null; when EMAIL is present, ID must be too, or !!
        // throws NullPointerException. Example: extras EMAIL "e" and ID "i" give Pair("e", "i").
        data?.getStringExtra(GoogleSignInStandIn.EMAIL)?.let { Pair(it, data.getStringExtra(GoogleSignInStandIn.ID)!!) }
    } else {
        // runCatching turns any exception from reading the task's result, such as a cancelled or
        // failed sign-in, into null; an account without an e-mail also gives null, while a missing
        // id throws.
        runCatching { GoogleSignIn.getSignedInAccountFromIntent(data).result }.getOrNull()
            ?.let { account -> account.email?.let { Pair(it, account.id!!) } }
    }

    /**
     * One helper shared by every caller of notificationsDisplayer.
     */
    private val notifications2 by lazy { module.createNotificationHelper(context) }

    /**
     * Same helper on every call.
     */
    fun notificationsDisplayer(): NotificationsDisplayer = notifications2

    /**
     * Same controller as photoState() and the fileSyncController property.
     */
    fun fileSyncInteractor(): FileSyncController<String> = fileSyncController

    /**
     * A new presenter per call over the shared subscriptionViewModel.
     */
    fun setMasterPassword(): SetMasterPasswordPresenter = SetMasterPasswordPresenter(subscriptionViewModel, uiScheduler, errorParser)

    // photos
    val fileElementsInteractor: FileElementsInteractor by lazy {
        // Built once with its own ThemeRepository; search, move and every file detail presenter
        // share it.
        FileElementsInteractor(promptPresenter, cloudStorageRepository, ThemeRepository(context), subscriptionViewModel)
    }

    /** Glide's loader of the encrypted full files (FileData). */
    fun getFileDataFactory(): EncryptedImageLoaderFactory = module.createThumbnailGenerator(
        crypto, fileDataSource, FileDownloader(fileDataSource, fileSyncController, remoteDataSourceFactory)
    )

    /** The sync state of each vault file (the grid cells' upload/download badges). */
    fun photoState(): FileSyncController<String> = fileSyncController

    /**
     * photoComponent builds a new instance on each read, but its presenters all share
     * fileElementsInteractor.
     */
    inner class PhotoComponent {
        /**
         * The search screen's presenter, new per call.
         */
        fun presenter(): PhotoSearchPresenter = PhotoSearchPresenter(fileElementsInteractor, uiScheduler, errorParser)

        /**
         * The move screen's presenter, new per call.
         */
        fun photoPresenter(): MoveFilePresenter = MoveFilePresenter(fileElementsInteractor, uiScheduler, errorParser)
    }

    /**
     * Binds one file id; every presenter it returns gets that same id.
     */
    inner class PhotoDetailComponent(private val id: String) : DetailPresenterProvider {
        /**
         * The properties presenter does not take biometricUnlock, unlike the three viewers below.
         */
        override fun getPropertiesPresenter(): FilePropertiesPresenter =
            FilePropertiesPresenter(id, fileElementsInteractor, uiScheduler, errorParser)

        /**
         * New per call; takes the subscription interactor.
         */
        override fun getPhotoPresenter(): DetailPhotoPresenter =
            DetailPhotoPresenter(id, fileElementsInteractor, biometricUnlock, uiScheduler, errorParser)

        /**
         * build() returns the document viewer's presenter.
         */
        override fun build(): DetailDocumentPresenter =
            DetailDocumentPresenter(id, fileElementsInteractor, biometricUnlock, uiScheduler, errorParser)

        /**
         * New per call; takes the subscription interactor.
         */
        override fun getVideoPresenter(): DetailVideoPresenter =
            DetailVideoPresenter(id, fileElementsInteractor, biometricUnlock, uiScheduler, errorParser)
    }

    // cardlist
    /** The stored cards, for the card detail screen. */
    fun getCardRepository(): CardRepository = cardStore

    // discountlist
    val discountCardsInteractor: DiscountCardsInteractor by lazy {
        // The io scheduler is passed twice, and createContainerDataSource is called again, giving
        // a data source separate from sortOrderRepository.
        DiscountCardsInteractor(
            elementSource, cloudStorageRepository, module.createContainerDataSource(gson, containerRepository, keyStore2, crypto),
            subscriptionViewModel, promptPresenter, Schedulers.io(), Schedulers.io()
        )
    }

    /** The discount tab's list (CardComponent.discountCardList() in AppComponent.java). */
    val cardComponent: CardComponent get() = CardComponent()

    /**
     * A null id is allowed here; only getDetailPresenter then fails.
     */
    fun getCardDiscountComponent(id: String?): CardDiscountComponent = CardDiscountComponent(id)

    /**
     * cardComponent builds a new instance on every read.
     */
    inner class CardComponent {
        // Each read builds a new presenter with a new MainScreenInteractor.
        val presenter: DiscountCardListPresenter
            get() = DiscountCardListPresenter(discountCardsInteractor, biometricUnlock, MainScreenInteractor(), uiScheduler, errorParser)
    }

    /** The presenters of one card; the editor's id is null for a new card. */
    inner class CardDiscountComponent(private val id: String?) {
        /**
         * Needs a non-null id: on a component made with null, for a new card, !! throws
         * NullPointerException.
         */
        fun getDetailPresenter(): DetailDiscountCardPresenter =
            DetailDiscountCardPresenter(discountCardsInteractor, biometricUnlock, uiScheduler, errorParser, id!!)

        /** The editor's presenter (DiscountCardDetailSubcomponent.editCard() in AppComponent.java). */
        fun presenter(): EditDiscountCardPresenter = EditDiscountCardPresenterFactory.provide(
            CardPresenterFactory(id), discountCardsInteractor, biometricUnlock, uiScheduler, errorParser)
    }

    // start
    private val navigator: ServiceNavigator by lazy { ConfigSource().createConfigSource() }

    /**
     * The navigator ConfigSource creates, built once on first use.
     */
    fun getServiceNavigator(): ServiceNavigator = navigator

    /** The start screen's presenter; [eraseOnStart] wipes the vault before anything else. */
    fun startScreenPresenter(eraseOnStart: Boolean): StartScreenPresenter = StartScreenPresenter(
        eraseOnStart, true, KeyStorage(pinUnlockFlow, elementSource, uiState, Schedulers.io()),
        biometricUnlock, remoteSettingsSync, uiScheduler, errorParser
    )

    // hub
    /** The settings hub's presenter (SettingsComponent.settings() in AppComponent.java). */
    fun settingsPresenter(): SettingsPresenter =
        SettingsPresenter(pinUnlockFlow, settingsRepository, biometricUnlock, stateManager, uiScheduler, errorParser)

    // scanner
    private val documentScannerModule by lazy { DocumentScannerModule() }

    /** FileProvider URIs of the app's files (AppModule.createFileHelper). */
    fun fileStorage(): FileUriFactory = module.createFileHelper(fileDataSource)

    /**
     * Same monitor as getScreenLockMonitor().
     */
    fun lockManager(): ScreenLockMonitor = lockMonitor

    /**
     * Goes through the holder's cached ScannerComponent rather than a new one, so this presenter
     * shares the scanner presenter's facade until clearMainComponent runs.
     */
    fun getScannedImagesPresenter(): ScannedImagesPresenter = AppComponentHolder.getMainComponent().getScannedImagesPresenter()

    /**
     * Not lazy: each new ScannerComponent builds its own repository and facade at construction.
     */
    inner class ScannerComponent {
        // The repository sits on the shared file store and the io scheduler; both presenters below
        // use this one facade.
        private val facade = documentScannerModule.provideDocumentScannerInteractor(
            documentScannerModule.provideDocumentScannerRepository(fileDataSource, Schedulers.io())
        )

        // New per call, over this component's facade.
        fun documentScannerPresenter(): DocumentScannerPresenter =
            documentScannerModule.provideDocumentScannerPresenter(facade, uiScheduler, errorParser)

        // New per call, over the same facade as the scanner presenter.
        fun getScannedImagesPresenter(): ScannedImagesPresenter =
            documentScannerModule.provideScannedImagesPresenter(facade, uiScheduler, errorParser)
    }

    // discount
    /** The editor's name for [fileStorage]: the import file its photos pass through, as a content URI. */
    val fileUriFactory: FileUriFactory get() = fileStorage()

    /** The editor's name for [lockManager]: no lock while the gallery or the camera is in front. */
    val settingsComponent: ScreenLockMonitor get() = lockManager()

    // settings: PIN, emergency PIN, erase data, master password
    /** The PIN on/off and change screen (SettingsComponent.pinSettings() in AppComponent.java). */
    fun pinSettingsPresenter(): PinSettingsPresenter =
        PinSettingsPresenter(pinUnlockFlow, pinInteractor, stateManager, uiScheduler, errorParser)

    /** Setting a new PIN or changing it (SettingsComponent.changePin()). */
    fun changePinPresenter(): ChangePinPresenter =
        ChangePinPresenter(pinUnlockFlow, pinInteractor, uiScheduler, errorParser)

    /**
     * One PIN repository over the key store and settings, shared by the emergency PIN and
     * erase-data presenters.
     */
    private val pinRepository by lazy { PinRepository(keyStore2, settingsRepository) }

    /**
     * New per call.
     */
    fun emergencyPinSettingsPresenter(): EmergencyPinSettingsPresenter =
        EmergencyPinSettingsPresenter(pinUnlockFlow, pinRepository, uiScheduler, errorParser)

    /**
     * New per call; shares pinRepository with the emergency PIN settings.
     */
    fun changeEmergencyPinPresenter(): ChangeEmergencyPinPresenter =
        ChangeEmergencyPinPresenter(pinUnlockFlow, pinRepository, uiScheduler, errorParser)

    /**
     * New per call; shares pinRepository with the emergency PIN screens.
     */
    fun eraseDataSettingsPresenter(): EraseDataSettingsPresenter =
        EraseDataSettingsPresenter(pinUnlockFlow, pinRepository, uiScheduler, errorParser)

    /** The master password screens (SettingsComponent.passwordSettings(module) in AppComponent.java). */
    fun changeMasterPassword(syncOnComplete: Boolean): PasswordComponent = PasswordComponent(syncOnComplete)

    /**
     * Holds the syncOnComplete flag for the presenter it builds.
     */
    inner class PasswordComponent(private val syncOnComplete: Boolean) {
        // Each call builds a new ChangePasswordUseCase over the shared elements and card manager,
        // passing syncOnComplete through unchanged.
        fun presenter(): ChangeMasterPasswordPresenter = ChangeMasterPasswordPresenter(
            ChangePasswordUseCase(elementSource, cardManager), errorParser, uiScheduler, syncOnComplete
        )
    }
}
