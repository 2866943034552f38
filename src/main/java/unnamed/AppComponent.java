/*
 * Builds and holds the application's dependency graph. The private constructor stores five of the
 * modules it receives and calls initialize, which assigns every provider field from a factory
 * call; later assignments take earlier provider fields as inputs. Accessor methods either return a
 * provider's get() result or pass several providers' current values to a factory that yields a
 * presenter or helper. Nested component classes keep a reference to the outer instance and read
 * its provider fields directly. Some add their own module and, in PhotoComponent, ScannerComponent
 * and MainComponent, providers assigned in their own initialize. Builder supplies the Application
 * and a fresh set of modules for each build.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.gson.Gson;
import com.cysavio.secureapp.data.source.local.db.ContainerDatabase;
import com.cysavio.secureapp.data.source.local.db.security.SecurityDatabase;
import com.cysavio.secureapp.ui.about.about_ext.AboutExtPresenter;
import com.cysavio.secureapp.ui.card.currency.SelectCurrencyPresenter;
import com.cysavio.secureapp.ui.card.detail.DetailCardPresenter;
import com.cysavio.secureapp.ui.card.edit.EditCardPresenter;
import com.cysavio.secureapp.ui.card.list.CardListPresenter;
import com.cysavio.secureapp.ui.common.color.SelectColorPresenter;
import com.cysavio.secureapp.ui.common.lock.pinpad.InputPinPresenter;
import com.cysavio.secureapp.ui.discount_card.detail.DetailDiscountCardPresenter;
import com.cysavio.secureapp.ui.discount_card.edit.EditDiscountCardPresenter;
import com.cysavio.secureapp.ui.discount_card.list.DiscountCardListPresenter;
import com.cysavio.secureapp.ui.photos.detail.DetailPhotoPresenter;
import com.cysavio.secureapp.ui.photos.document.DetailDocumentPresenter;
import com.cysavio.secureapp.ui.photos.move.MoveFilePresenter;
import com.cysavio.secureapp.ui.photos.properties.FilePropertiesPresenter;
import com.cysavio.secureapp.ui.photos.scanner.DocumentScannerPresenter;
import com.cysavio.secureapp.ui.photos.scanner.view.ScannedImagesPresenter;
import com.cysavio.secureapp.ui.photos.search.PhotoSearchPresenter;
import com.cysavio.secureapp.ui.photos.video.DetailVideoPresenter;
import com.cysavio.secureapp.ui.promote.PromoScreenPresenter2;
import com.cysavio.secureapp.ui.settings.burglar_photo.BurglarPhotoSettingsPresenter;
import com.cysavio.secureapp.ui.settings.emergency_pin.EmergencyPinSettingsPresenter;
import com.cysavio.secureapp.ui.settings.emergency_pin.change.ChangeEmergencyPinPresenter;
import com.cysavio.secureapp.ui.settings.erase_data.EraseDataSettingsPresenter;
import com.cysavio.secureapp.ui.settings.face_down_lock.FaceDownLockSettingsPresenter;
import com.cysavio.secureapp.ui.settings.general.SettingsPresenter;
import com.cysavio.secureapp.ui.settings.lock_delay.LockPresenter;
import com.cysavio.secureapp.ui.settings.password.ChangeMasterPasswordPresenter;
import com.cysavio.secureapp.ui.settings.photo_sync.FileSyncSettingsPresenter;
import com.cysavio.secureapp.ui.settings.pin.PinSettingsPresenter;
import com.cysavio.secureapp.ui.settings.pin.change.ChangePinPresenter;
import com.cysavio.secureapp.ui.start.StartScreenPresenter;
import com.cysavio.secureapp.ui.start.promote.PromoteScreenPresenter;
import com.cysavio.secureapp.ui.sync.dropbox.login_dialog.DropboxLoginPresenter;
import com.cysavio.secureapp.ui.sync.password.SetMasterPasswordPresenter;
import com.cysavio.secureapp.ui.sync.setup.SyncPresenter;
import com.cysavio.securecard.ui.main.MainScreenPresenter;
import com.cysavio.securecard.ui.purchase.PurchasePresenter;

/**
 * Implements PurchaseComponent. Every public method here either reads one of the provider fields
 * below or combines several of them, so a new dependency must get a field, an assignment in
 * initialize placed after all of its inputs, and an accessor if callers need it.
 */
public final class AppComponent implements PurchaseComponent {
  private ti2<FileSyncController<String>> fileSyncControllerProvider;
  private ti2<SecurityDatabase> securityDatabaseProvider;
  private ti2<FileSyncController2> fileSyncController2Provider;
  private ti2<ItemStore> itemStoreProvider;
  private ti2<DiscountSync> discountSyncProvider;
  private ti2<BurglarRecordRepository> burglarRecordRepositoryProvider;
  private ti2<DropboxSource> dropboxSourceProvider;
  private ti2<BurglarRepository> burglarRepositoryProvider;
  private ti2<FileStore> fileStoreProvider;
  private ti2<SecurityRecordsInteractor> securityRecordsInteractorProvider;
  private ti2<AppContextHolder> appContextHolderProvider;
  private ti2<PinUnlockFlow> pinUnlockFlowProvider;
  private ti2<ThemeRepository> themeRepositoryProvider;
  private ti2<ScreenLockMonitor> screenLockMonitorProvider;
  private ti2<PurchaseItems> purchaseItemsProvider;
  private ti2<FingerprintAuthenticator> fingerprintAuthenticatorProvider;
  /**
   * One of four kx2-typed providers (with storageSchedulerProvider, backgroundSchedulerProvider
   * and syncSchedulerProvider), each from a different SchedulerModule factory. They are not
   * interchangeable: presenters take this one, storage and cloud code take
   * storageSchedulerProvider, and the file-sync controller takes syncSchedulerProvider.
   */
  private ti2<kx2> presenterSchedulerProvider;
  private ti2<TransferManager> transferManagerProvider;
  private ti2<BillingController> billingControllerProvider;
  private ti2<CardStore> cardStoreProvider;
  private ti2<BillingStateProvider> billingStateProvider;
  private ti2<ItemsHolder> itemsHolderProvider;
  private ti2<BillingSource> billingSourceProvider;
  private ti2<DiscountCardsInteractor> discountCardsInteractorProvider;
  private ti2<NotificationRepository> notificationRepositoryProvider;
  private ti2<ItemsProvider> itemsProviderProvider;
  private ti2<NotificationRepository2> notificationRepository2Provider;
  private ti2<ContainerRepository> containerRepositoryProvider;
  private ti2<KeyValueStore> keyValueStoreProvider;
  private ti2<SecuritySettingsStore> securitySettingsStoreProvider;
  private ti2<PreferenceStore> preferenceStoreProvider;
  private ti2<KeyStore> keyStoreProvider;
  private ti2<KeyStore2> keyStore2Provider;
  private ti2<kx2> storageSchedulerProvider;
  private ti2<ElementFlagsStorage> elementFlagsStorageProvider;
  private ti2<ElementItemConverter> elementItemConverterProvider;
  private ti2<ItemSerializer> itemSerializerProvider;
  private ti2<ItemMapper> itemMapperProvider;
  private ti2<ElementSource> elementSourceProvider;
  private ti2<FieldStateHolder> fieldStateHolderProvider;
  private ti2<UiStateSource> uiStateSourceProvider;
  private ti2<UiStateRepository> uiStateRepositoryProvider;
  private ti2<FileDownloader> fileDownloaderProvider;
  private ti2<HasItems> hasItemsProvider;
  private ti2<FolderNameResolver> folderNameResolverProvider;
  private ti2<ServiceNavigator> serviceNavigatorProvider;
  private ti2<CloudStorageRepository> cloudStorageRepositoryProvider;
  private ti2<Application> applicationProvider;
  /**
   * A String taken from ConfigSource through ConfigUrlFactory.provideUrl. Its only consumer is
   * remoteSettingsProvider.
   */
  private ti2<String> configValueProvider;
  private ti2<Context> contextProvider;
  private ti2<kx2> backgroundSchedulerProvider;
  private ti2<FileDataSource2> fileDataSourceProvider;
  private ti2<RemoteSettings> remoteSettingsProvider;
  private ti2<FileUriFactory> fileUriFactoryProvider;
  private ti2<RemoteSettingsRepository> remoteSettingsRepositoryProvider;
  private ti2<ContainerDatabase> containerDatabaseProvider;
  private ti2<RemoteSettingsSync> remoteSettingsSyncProvider;
  private ti2<SelectionInteractor> selectionInteractorProvider;
  private ti2<StateManager> stateManagerProvider;
  private ti2<ElementDescriptorFactory<String>> elementDescriptorFactoryProvider;
  private ti2<BiometricUnlock> biometricUnlockProvider;
  private ti2<DbxConfig> dbxConfigProvider;
  private ti2<AnalyticsLogger> analyticsLoggerProvider;
  private ti2<GoogleAccountCredential> googleAccountCredentialProvider;
  private ti2<PinAnalytics> pinAnalyticsProvider;
  private ti2<ItemHolder> itemHolderProvider;
  private ti2<CardManager> cardManagerProvider;
  private ti2<Gson> gsonProvider;
  private ti2<PinInteractor> pinInteractorProvider;
  private ti2<CryptoProvider> cryptoProviderProvider;
  private ti2<AudioSource> audioSourceProvider;
  private ti2<CryptorService> cryptorServiceProvider;
  private ti2<AudioFrameSource> audioFrameSourceProvider;
  private ti2<RemoteDataSource> remoteDataSourceProvider;
  private ti2<SyncService> syncServiceProvider;
  private ti2<RepositoryService<String>> repositoryServiceProvider;
  private ti2<KeyHolder> keyHolderProvider;
  private ti2<ProcessorService<String>> processorServiceProvider;
  private ti2<DropboxLoginSource> dropboxLoginSourceProvider;
  private ti2<SettingsRepository> settingsRepositoryProvider;
  private ti2<PromptPresenter> promptPresenterProvider;
  private ti2<ValueSourceService> valueSourceServiceProvider;
  private ti2<SubscriptionViewModel> subscriptionViewModelProvider;
  private ti2<kx2> syncSchedulerProvider;
  private ti2<UnlockController> unlockControllerProvider;
  /**
   * Holds the same reference as this. The create and new methods pass it to nested components,
   * which reach back through it to the outer provider fields.
   */
  private final AppComponent selfRef = this;
  /**
   * Unlike the other modules, which only initialize uses, these five are kept because accessor
   * methods and nested components pass them to factories after construction. presenterModule
   * serves the promo, promote and purchase presenters. appModule serves AboutExt and the
   * image-loader factory. componentFactory serves the security-record chain, InputPin and
   * Navigator. lockModule serves the ItemStore and BurglarRecordRepository helpers. syncModule
   * serves AuthComponent.
   */
  private final PresenterModule presenterModule;
  private final AppModule appModule;
  private final ComponentFactory componentFactory;
  private final LockModule lockModule;
  private final SyncModule syncModule;

  /**
   * Called only from Builder.build. The five module fields are stored before initialize runs.
   * initialize works from its parameters, so later accessor calls reuse the same module instances
   * the provider graph was built with.
   */
  private AppComponent(final StateModule stateModule, final AppModule appModule,
      final ComponentFactory componentFactory, final ConfigSource configSource,
      final PresenterModule presenterModule, final BillingModule billingModule,
      final AnalyticsModule analyticsModule, final SchedulerModule schedulerModule,
      final ServiceModule serviceModule, final SyncModule syncModule, final DataModule dataModule,
      final LockModule lockModule, final SubscriptionCatalog subscriptionCatalog,
      final LicenseFlowFactory licenseFlowFactory, final Application application) {
    this.presenterModule = presenterModule;
    this.appModule = appModule;
    this.componentFactory = componentFactory;
    this.lockModule = lockModule;
    this.syncModule = syncModule;
    initialize(stateModule, appModule, componentFactory, configSource, presenterModule,
        billingModule, analyticsModule, schedulerModule, serviceModule, syncModule, dataModule,
        lockModule, subscriptionCatalog, licenseFlowFactory, application);
  }

  // Builds the provider graph; every provider is assigned before it is handed to another one.
  private void initialize(final StateModule stateModule, final AppModule appModule,
      final ComponentFactory componentFactory, final ConfigSource configSource,
      final PresenterModule presenterModule, final BillingModule billingModule,
      final AnalyticsModule analyticsModule, final SchedulerModule schedulerModule,
      final ServiceModule serviceModule, final SyncModule syncModule, final DataModule dataModule,
      final LockModule lockModule, final SubscriptionCatalog subscriptionCatalog,
      final LicenseFlowFactory licenseFlowFactory, final Application application) {
    // serviceNavigatorProvider depends only on configSource, so its position is free. Any provider
    // passed as an argument below must already be assigned. Passing a field that is still null
    // would store null inside the consuming factory.
    serviceNavigatorProvider = mk0.a(ServiceNavigatorFactory.create(configSource));
    // The Application instance enters the graph here through kk1.a. contextProvider on the next
    // line is its only consumer and must follow it.
    applicationProvider = kk1.a(application);
    contextProvider = mk0.a(ContextFactory.create(appModule, applicationProvider));
    fileDataSourceProvider = mk0.a(DataSourceFactory.create(dataModule, contextProvider));
    fileUriFactoryProvider = mk0.a(FileUriFactoryFactory.create(appModule, fileDataSourceProvider));
    // Starts the chain that ends in elementDescriptorFactoryProvider: the ContainerDatabase feeds
    // selectionInteractorProvider, which in turn feeds elementDescriptorFactoryProvider. The
    // ContainerDatabase also feeds keyValueStoreProvider and keyStore2Provider further down.
    containerDatabaseProvider = mk0.a(DatabaseFactory.createDatabase(dataModule, contextProvider));
    // Stored without passing through mk0.a. The same holds for repositoryService,
    // processorService, valueSourceService, fileStore, purchaseItems, notificationRepository,
    // containerRepository, securitySettingsStore, hasItems, configValue and the four
    // security-record providers. Keep each assignment's existing form when moving or copying it.
    selectionInteractorProvider = TasksFactory.create(lockModule, containerDatabaseProvider);
    elementDescriptorFactoryProvider = mk0.a(SelectionFactory.create(lockModule, selectionInteractorProvider));
    dbxConfigProvider = mk0.a(DbxConfigFactory.create(appModule));
    googleAccountCredentialProvider = mk0.a(CredentialFactory.create(appModule, contextProvider));
    itemHolderProvider = mk0.a(StateHolderFactory.create(appModule, contextProvider));
    gsonProvider = mk0.a(GsonFactory.create(appModule));
    cryptoProviderProvider = mk0.a(CryptoFactory.create(appModule));
    // Needs gsonProvider and cryptoProviderProvider from the two preceding lines. Its result goes
    // to remoteDataSourceProvider and audioFrameSourceProvider.
    cryptorServiceProvider = mk0.a(CryptorServiceFactory.provideService(serviceModule, gsonProvider, cryptoProviderProvider));
    // Combines the dbx config, the Google account credential, the item holder and the cryptor
    // service. The result is shared by repositoryServiceProvider, fileDownloaderProvider and
    // syncServiceProvider.
    remoteDataSourceProvider = mk0.a(RemoteDataFactory.create(appModule, dbxConfigProvider, googleAccountCredentialProvider, itemHolderProvider, cryptorServiceProvider));
    repositoryServiceProvider = RepositoryServiceFactory.provideService(serviceModule, remoteDataSourceProvider, fileDataSourceProvider);
    processorServiceProvider = ProcessorServiceFactory.provideService(serviceModule, fileDataSourceProvider);
    settingsRepositoryProvider = mk0.a(SettingsFactory.create(dataModule, contextProvider));
    valueSourceServiceProvider = ValueSourceServiceFactory.provideService(serviceModule, contextProvider, settingsRepositoryProvider);
    syncSchedulerProvider = mk0.a(SchedulerSourceFactory.create(schedulerModule));
    // Draws on five providers set in the lines above: the element descriptor factory, the
    // repository, processor and value-source services, and syncSchedulerProvider. All must stay
    // above it. The controller is then consumed by fileSyncController2, the downloader, cloud
    // storage, the sync service, subscriptionViewModel and pinUnlockFlow.
    fileSyncControllerProvider = mk0.a(OptionalFactory.provideService(serviceModule, elementDescriptorFactoryProvider, repositoryServiceProvider, processorServiceProvider, valueSourceServiceProvider, syncSchedulerProvider));
    fileSyncController2Provider = mk0.a(ServiceFactory2.create(serviceModule, contextProvider, fileSyncControllerProvider));
    discountSyncProvider = mk0.a(DiscountSyncFactory.create(appModule, contextProvider));
    dropboxSourceProvider = mk0.a(ResourceProviderFactory.create(appModule, contextProvider));
    fileStoreProvider = FileStoreFactory.create(dataModule);
    appContextHolderProvider = mk0.a(AppContextFactory.create(appModule, contextProvider));
    themeRepositoryProvider = mk0.a(ThemeRepositoryFactory.create(dataModule, gsonProvider, fileStoreProvider, appContextHolderProvider, contextProvider));
    purchaseItemsProvider = PurchaseItemsFactory.create(subscriptionCatalog);
    presenterSchedulerProvider = mk0.a(SchedulerFactory.create(schedulerModule));
    // billingControllerProvider needs purchaseItemsProvider and presenterSchedulerProvider, which
    // is why both are assigned just above it. billingStateProvider on the next line wraps it and
    // is later read by fieldStateHolderProvider and biometricUnlockProvider.
    billingControllerProvider = mk0.a(BillingControllerFactory.create(licenseFlowFactory, contextProvider, purchaseItemsProvider, presenterSchedulerProvider));
    billingStateProvider = mk0.a(BillingStateFactory.create(appModule, billingControllerProvider));
    billingSourceProvider = mk0.a(BillingSourceFactory.create(subscriptionCatalog));
    // The second argument comes from NotificationDependencyFactory.getInstance(), not from a
    // provider field. notificationRepository2Provider on the next line consumes this one.
    notificationRepositoryProvider = NotificationFactory2.create(contextProvider, NotificationDependencyFactory.getInstance());
    notificationRepository2Provider = mk0.a(NotificationFactory.create(appModule, notificationRepositoryProvider));
    containerRepositoryProvider = ContainerFactory.create(contextProvider, ContainerFactory2.create());
    keyValueStoreProvider = mk0.a(KeyValueFactory.create(dataModule, containerDatabaseProvider));
    securitySettingsStoreProvider = SecuritySettingsFactory.create(contextProvider, gsonProvider, ObjectFactory.getInstance());
    preferenceStoreProvider = mk0.a(PreferenceFactory.create(componentFactory, contextProvider));
    keyStoreProvider = mk0.a(KeyStoreFactory.create(appModule, contextProvider, preferenceStoreProvider, cryptoProviderProvider));
    // Takes the container database, key-value store, security settings store, first key store and
    // crypto provider, so all five must precede it. Many later providers take keyStore2Provider:
    // elementSource, fieldStateHolder, cloud storage, card manager, sync service and transfer
    // manager.
    keyStore2Provider = mk0.a(KeyStore2Factory.create(appModule, containerDatabaseProvider, keyValueStoreProvider, securitySettingsStoreProvider, keyStoreProvider, cryptoProviderProvider));
    storageSchedulerProvider = mk0.a(SchedulerLinkFactory.create(schedulerModule));
    elementFlagsStorageProvider = mk0.a(FlagsFactory.create(appModule, contextProvider));
    elementItemConverterProvider = mk0.a(ElementConverterFactory.create(appModule, gsonProvider, cryptoProviderProvider));
    itemSerializerProvider = mk0.a(ItemSerializerFactory.create(appModule, gsonProvider, cryptoProviderProvider));
    itemMapperProvider = mk0.a(ServiceFactory.create(appModule, gsonProvider, cryptoProviderProvider));
    // Combines nine inputs: container repository, keyStore2, crypto, storage scheduler, element
    // flags and the three gson-plus-crypto converters built just above. Card, discount-card,
    // start-helper, password and unlock code all read this provider.
    elementSourceProvider = mk0.a(SecureRepositoryFactory.create(appModule, containerRepositoryProvider, keyStore2Provider, cryptoProviderProvider, storageSchedulerProvider, elementFlagsStorageProvider, elementItemConverterProvider, itemSerializerProvider, itemMapperProvider));
    fieldStateHolderProvider = mk0.a(FieldStateFactory.create(appModule, notificationRepository2Provider, itemHolderProvider, billingStateProvider, elementSourceProvider, keyStore2Provider));
    uiStateSourceProvider = mk0.a(UiStateSourceFactory.create(dataModule, contextProvider));
    uiStateRepositoryProvider = mk0.a(UiStateFactory.create(dataModule, uiStateSourceProvider));
    fileDownloaderProvider = mk0.a(DownloaderFactory.create(serviceModule, fileDataSourceProvider, fileSyncControllerProvider, remoteDataSourceProvider));
    hasItemsProvider = HasItemsFactory.create(appModule, contextProvider);
    folderNameResolverProvider = mk0.a(FolderNameFactory.create(appModule, contextProvider));
    // Needs the file downloader and folder-name resolver, so fileDownloaderProvider,
    // hasItemsProvider and folderNameResolverProvider are assigned immediately before it.
    cloudStorageRepositoryProvider = mk0.a(CloudStorageFactory.create(appModule, gsonProvider, containerRepositoryProvider, keyStore2Provider, cryptoProviderProvider, fileDataSourceProvider, fileDownloaderProvider, fileSyncControllerProvider, hasItemsProvider, folderNameResolverProvider, storageSchedulerProvider));
    configValueProvider = ConfigUrlFactory.provideUrl(configSource);
    backgroundSchedulerProvider = mk0.a(SchedulerSourceProviderFactory.create(schedulerModule));
    remoteSettingsProvider = mk0.a(RemoteSettingsFactory.create(serviceModule, configValueProvider, backgroundSchedulerProvider));
    remoteSettingsRepositoryProvider = mk0.a(RemoteSettingsRepositoryFactory.create(serviceModule, contextProvider));
    remoteSettingsSyncProvider = mk0.a(RemoteSyncFactory.create(serviceModule, remoteSettingsProvider, remoteSettingsRepositoryProvider));
    // stateManagerProvider needs remoteSettingsSyncProvider, which in turn needs
    // remoteSettingsProvider and remoteSettingsRepositoryProvider. This forces the config-URL,
    // background-scheduler and remote-settings assignments to come first.
    stateManagerProvider = mk0.a(OnboardingFactory.create(stateModule, uiStateRepositoryProvider, remoteSettingsSyncProvider));
    // biometricUnlockProvider gathers billing state and source, field state, UI state, elements,
    // cloud storage, remote settings sync and the state manager. Most presenter factories in this
    // class read it, so it is placed after all nine inputs.
    biometricUnlockProvider = mk0.a(BiometricFactory.create(stateModule, billingStateProvider, billingSourceProvider, fieldStateHolderProvider, uiStateRepositoryProvider, elementSourceProvider, cloudStorageRepositoryProvider, remoteSettingsSyncProvider, stateManagerProvider));
    analyticsLoggerProvider = mk0.a(AnalyticsStorageFactory.create(appModule, contextProvider));
    pinAnalyticsProvider = mk0.a(PinAnalyticsFactory.create(analyticsModule, contextProvider, analyticsLoggerProvider));
    cardManagerProvider = mk0.a(CardManagerFactory.create(componentFactory, keyStore2Provider, backgroundSchedulerProvider, analyticsLoggerProvider));
    // pinInteractorProvider depends on cardManagerProvider from the line above as well as
    // biometricUnlockProvider and stateManagerProvider. It must follow all three.
    pinInteractorProvider = mk0.a(PinInteractorFactory.create(componentFactory, cardManagerProvider, fieldStateHolderProvider, settingsRepositoryProvider, biometricUnlockProvider, stateManagerProvider));
    audioSourceProvider = mk0.a(AudioSourceFactory.create(serviceModule, contextProvider));
    audioFrameSourceProvider = mk0.a(AudioServiceFactory.create(serviceModule, dbxConfigProvider, itemHolderProvider, cryptorServiceProvider));
    syncServiceProvider = mk0.a(SyncServiceFactory.create(appModule, containerRepositoryProvider, remoteDataSourceProvider, keyStore2Provider, fileSyncControllerProvider, fileDataSourceProvider, gsonProvider, cryptoProviderProvider));
    // keyHolderProvider needs the audio source, audio frame source and sync service assigned on
    // the three preceding lines. dropboxLoginSourceProvider and subscriptionViewModelProvider then
    // read it.
    keyHolderProvider = mk0.a(KeyHolderFactory.provideService(serviceModule, audioSourceProvider, audioFrameSourceProvider, itemHolderProvider, syncServiceProvider, backgroundSchedulerProvider));
    dropboxLoginSourceProvider = mk0.a(DropboxLoginFactory.provideService(serviceModule, keyHolderProvider));
    promptPresenterProvider = mk0.a(ProvidedObjectFactory.create(dataModule, fieldStateHolderProvider, biometricUnlockProvider, cardManagerProvider, uiStateRepositoryProvider, stateManagerProvider));
    // subscriptionViewModelProvider needs promptPresenterProvider and dropboxLoginSourceProvider,
    // the two assignments directly above. It is later read by cardStore, discountCards,
    // itemsHolder, pinUnlockFlow and several nested components.
    subscriptionViewModelProvider = mk0.a(CardRepositoryFactory.provideService(serviceModule, cardManagerProvider, dropboxLoginSourceProvider, keyHolderProvider, biometricUnlockProvider, promptPresenterProvider, settingsRepositoryProvider, fileSyncControllerProvider));
    unlockControllerProvider = mk0.a(UnlockControllerFactory.create(appModule, contextProvider));
    // Security-record chain: SecurityDatabase, then ItemStore, then BurglarRecordRepository, then
    // BurglarRepository (which also takes file data and the background scheduler), then
    // SecurityRecordsInteractor. Each step takes the previous provider, so the five lines must
    // keep this order.
    securityDatabaseProvider = mk0.a(SecurityDatabaseFactory.provide(lockModule, contextProvider));
    itemStoreProvider = ItemStoreFactory.provide(lockModule, securityDatabaseProvider);
    burglarRecordRepositoryProvider = BurglarRecordsFactory.provide(lockModule, itemStoreProvider);
    burglarRepositoryProvider = BurglarFactory.provide(componentFactory, burglarRecordRepositoryProvider, fileDataSourceProvider, backgroundSchedulerProvider);
    securityRecordsInteractorProvider = AuthFactory.provide(componentFactory, burglarRepositoryProvider, uiStateRepositoryProvider, promptPresenterProvider);
    // pinUnlockFlowProvider takes thirteen providers, including securityRecordsInteractorProvider
    // from the line above. That provider is read only here; InputPin and burglar-photo settings
    // build their interactor through createSecurityRecordsInteractor instead.
    pinUnlockFlowProvider = mk0.a(PinUnlockFactory.create(componentFactory, cardManagerProvider, pinInteractorProvider, subscriptionViewModelProvider, notificationRepository2Provider, keyHolderProvider, elementSourceProvider, cloudStorageRepositoryProvider, uiStateRepositoryProvider, unlockControllerProvider, biometricUnlockProvider, fileSyncControllerProvider, securityRecordsInteractorProvider));
    screenLockMonitorProvider = mk0.a(ServiceFactory3.create(appModule, contextProvider));
    fingerprintAuthenticatorProvider = mk0.a(FingerprintFactory.create(appModule, contextProvider));
    transferManagerProvider = mk0.a(TransferFactory.create(appModule, gsonProvider, containerRepositoryProvider, keyStore2Provider, cryptoProviderProvider));
    // cardStoreProvider and discountCardsInteractorProvider share most inputs. Only this one takes
    // themeRepositoryProvider and analyticsLoggerProvider, while the discount variant takes
    // cloudStorageRepositoryProvider.
    cardStoreProvider = mk0.a(CardStoreFactory.create(billingModule, elementSourceProvider, themeRepositoryProvider, transferManagerProvider, subscriptionViewModelProvider, promptPresenterProvider, backgroundSchedulerProvider, storageSchedulerProvider, analyticsLoggerProvider));
    itemsHolderProvider = mk0.a(ItemsHolderFactory.create(appModule, subscriptionViewModelProvider, biometricUnlockProvider));
    discountCardsInteractorProvider = mk0.a(DiscountCardsFactory.create(billingModule, elementSourceProvider, cloudStorageRepositoryProvider, transferManagerProvider, subscriptionViewModelProvider, promptPresenterProvider, backgroundSchedulerProvider, storageSchedulerProvider));
    // itemsProviderProvider is read only by SettingsComponent.faceDownLockSettings.
    itemsProviderProvider = mk0.a(ItemsProviderFactory.create(appModule, contextProvider, backgroundSchedulerProvider));
  }

  @Override
  public StartSubcomponent newStartComponent(StartModule startModule) {
    // Unlike the no-argument component factories, this one uses the caller's StartModule.
    // CardComponent, PhotoComponent, ScannerComponent, SettingsComponent and MainComponent create
    // their own module in their constructors.
    ig2.b(startModule);
    return new StartComponent(selfRef, startModule);
  }

  @Override
  public ColorSubcomponent newColorComponent(ColorModule colorModule) {
    ig2.b(colorModule);
    return new ColorComponent(selfRef, colorModule);
  }

  /**
   * Each call returns a new Builder. application(...) must be given an Application before build,
   * because that is the only value the Builder stores.
   */
  public static PurchaseComponent.Builder factory() {
    return new Builder();
  }

  /**
   * First step of the chain that createSecurityRecordsInteractor assembles. It calls
   * ItemStoreFactory.create with lockModule and the SecurityDatabase currently returned by
   * securityDatabaseProvider, not with itemStoreProvider.
   */
  private ItemStore createSecurityKey() {
    return ItemStoreFactory.create(lockModule, securityDatabaseProvider.get());
  }

  private BurglarRecordRepository createBurglarRecordRepository() {
    return BurglarRecordsFactory.create(lockModule, createSecurityKey());
  }

  /**
   * Assembles the interactor with factory create calls rather than reading
   * securityRecordsInteractorProvider. createBurglarRepository calls
   * createBurglarRecordRepository, which calls createSecurityKey, which reads
   * securityDatabaseProvider.get(). The result is combined with the current UI state repository
   * and prompt presenter values.
   */
  private SecurityRecordsInteractor createSecurityRecordsInteractor() {
    return AuthFactory.create(componentFactory, createBurglarRepository(), uiStateRepositoryProvider.get(), promptPresenterProvider.get());
  }

  /**
   * Pairs the record repository from createBurglarRecordRepository with the current
   * FileDataSource2 and background scheduler values. componentFactory is the module that
   * BurglarFactory.provide also received in initialize.
   */
  private BurglarRepository createBurglarRepository() {
    return BurglarFactory.create(componentFactory, createBurglarRecordRepository(), fileDataSourceProvider.get(), backgroundSchedulerProvider.get());
  }

  @Override
  public FileSyncController<String> getFileSyncController() {
    return fileSyncControllerProvider.get();
  }

  @Override
  public FileDataSource2 getFileDataSource() {
    return fileDataSourceProvider.get();
  }

  @Override
  public DropboxSource getDropboxSource() {
    return dropboxSourceProvider.get();
  }

  @Override
  public AboutExtPresenter createAboutExtPresenter() {
    // Calls AboutExtFactory.create on every invocation, reading the current biometric,
    // presenter-scheduler and pin-analytics values at that moment.
    return AboutExtFactory.create(appModule, biometricUnlockProvider.get(), presenterSchedulerProvider.get(), pinAnalyticsProvider.get());
  }

  @Override
  public ServiceNavigator getServiceNavigator() {
    return serviceNavigatorProvider.get();
  }

  @Override
  public SettingsSubcomponent createSettingsComponent() {
    // Each call constructs a new SettingsComponent, which in turn constructs its own
    // SettingsModule. Only the outer provider fields are shared between calls.
    return new SettingsComponent(selfRef);
  }

  @Override
  public DiscountSync getDiscountSync() {
    return discountSyncProvider.get();
  }

  @Override
  public RemoteSettingsSync getRemoteSettingsSync() {
    return remoteSettingsSyncProvider.get();
  }

  @Override
  public MainSubcomponent createMainComponent() {
    // Each call constructs a MainComponent, whose constructor runs its own initialize and so
    // assigns a new mainViewModelProvider per component.
    return new MainComponent(selfRef);
  }

  @Override
  public AnalyticsLogger getAnalyticsLogger() {
    return analyticsLoggerProvider.get();
  }

  @Override
  public ScreenLockMonitor getScreenLockMonitor() {
    return screenLockMonitorProvider.get();
  }

  @Override
  public InputPinPresenter createInputPinPresenter() {
    // Combines four provider values with an interactor assembled on this call by
    // createSecurityRecordsInteractor. That interactor comes from the create chain, not from
    // securityRecordsInteractorProvider.
    return InputPinFactory.create(componentFactory, pinUnlockFlowProvider.get(), pinInteractorProvider.get(), createSecurityRecordsInteractor(), presenterSchedulerProvider.get(), pinAnalyticsProvider.get());
  }

  @Override
  public CardSubcomponent createCardComponent() {
    return new CardComponent(selfRef);
  }

  @Override
  public EncryptedImageLoaderFactory createImageLoaderFactory() {
    // Passes appModule plus the current crypto provider, file data source and file downloader
    // values to ImageLoaderModule.create on each call.
    return ImageLoaderModule.create(appModule, cryptoProviderProvider.get(), fileDataSourceProvider.get(), fileDownloaderProvider.get());
  }

  @Override
  public PresenterProvider createScannerComponent() {
    // Each call constructs a ScannerComponent, whose constructor assigns its own image-store and
    // document-scanner-facade providers.
    return new ScannerComponent(selfRef);
  }

  @Override
  public BillingController getBillingController() {
    // billingControllerProvider feeds billingStateProvider in initialize. That in turn reaches
    // fieldStateHolderProvider and biometricUnlockProvider.
    return billingControllerProvider.get();
  }

  @Override
  public PresenterComponent createPhotoComponent() {
    return new PhotoComponent(selfRef);
  }

  @Override
  public FieldStateHolder getFieldStateHolder() {
    return fieldStateHolderProvider.get();
  }

  @Override
  public PinUnlockFlow getPinUnlockFlow() {
    // Returns the provider result that SettingsComponent, StartComponent's helper and InputPin
    // also read.
    return pinUnlockFlowProvider.get();
  }

  @Override
  public FileUriFactory getFileUriFactory() {
    return fileUriFactoryProvider.get();
  }

  @Override
  public PromoScreenPresenter2 createPromoPresenter() {
    return PromoPresenterFactory.create(presenterModule, biometricUnlockProvider.get(), presenterSchedulerProvider.get(), remoteSettingsSyncProvider.get(), analyticsLoggerProvider.get(), pinAnalyticsProvider.get());
  }

  @Override
  public AuthSubcomponent createAuthComponent() {
    return new AuthComponent(selfRef);
  }

  @Override
  public PurchasePresenter getPurchasePresenter() {
    // Although named get, this calls PurchaseFactory.create on every invocation with the current
    // values of six providers, the same pattern as the create methods.
    return PurchaseFactory.create(presenterModule, biometricUnlockProvider.get(), presenterSchedulerProvider.get(), pinAnalyticsProvider.get(), promptPresenterProvider.get(), remoteSettingsSyncProvider.get());
  }

  @Override
  public Navigator createNavigator() {
    // Uses componentFactory, not appModule, together with the current fingerprint authenticator
    // and Context.
    return NavigatorProviderFactory.create(componentFactory, fingerprintAuthenticatorProvider.get(), contextProvider.get());
  }

  @Override
  public PromoteScreenPresenter createPromotePresenter() {
    return PromoteScreenPresenterFactory.create(presenterModule, contextProvider.get(), biometricUnlockProvider.get());
  }

  /**
   * Stores only the Application. Each build call passes it to the constructor together with
   * fourteen newly constructed module instances, so two built components share the Application but
   * no modules.
   */
  private static final class Builder implements PurchaseComponent.Builder {
    private Application application;

    @Override
    public PurchaseComponent build() {
      ig2.a(application, Application.class);
      return new AppComponent(new StateModule(), new AppModule(), new ComponentFactory(), new ConfigSource(), new PresenterModule(), new BillingModule(), new AnalyticsModule(), new SchedulerModule(), new ServiceModule(), new SyncModule(), new DataModule(), new LockModule(), new SubscriptionCatalog(), new LicenseFlowFactory(), application);
    }

    @Override
    public Builder application(Application application) {
      // Returns the Builder itself so the call can be chained into build().
      this.application = ig2.b(application);
      return this;
    }
  }

  /**
   * Creates its own CardModule in the constructor and reads card-store, items-holder,
   * discount-card and other providers from the outer component. The two detail factories pass both
   * the outer component and this one to the detail component they construct.
   */
  private static final class CardComponent implements CardSubcomponent {
    private final CardComponent self = this;

    private final AppComponent appComponent;

    private final CardModule cardModule;

    private CardComponent(final AppComponent appComponent) {
      this.appComponent = appComponent;
      this.cardModule = new CardModule();
    }

    @Override
    public DiscountCardDetailSubcomponent discountCardDetail(final CardPresenterFactory
        discountCardModule) {
      ig2.b(discountCardModule);
      return new DiscountCardDetailComponent(appComponent, self, discountCardModule);
    }

    @Override
    public CardDetailSubcomponent cardDetail(final CardDetailModule cardDetailModule) {
      ig2.b(cardDetailModule);
      return new CardDetailComponent(appComponent, self, cardDetailModule);
    }

    /**
     * Built on each selectCurrency call from the current theme repository and UI state repository
     * values. No provider field holds it.
     */
    private CurrencyRepository createCurrencyRepository() {
      return CurrencyFactory.create(cardModule, appComponent.themeRepositoryProvider.get(), appComponent.uiStateRepositoryProvider.get());
    }

    @Override
    public CardListPresenter cardList() {
      return CardListPresenterFactory.provide(cardModule, appComponent.cardStoreProvider.get(), appComponent.itemsHolderProvider.get(), appComponent.biometricUnlockProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
    }

    @Override
    public SelectCurrencyPresenter selectCurrency() {
      return SelectCurrencyPresenterFactory.provide(cardModule, createCurrencyRepository(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
    }

    @Override
    public DiscountCardListPresenter discountCardList() {
      return DiscountCardListPresenterFactory.provide(cardModule, appComponent.discountCardsInteractorProvider.get(), appComponent.itemsHolderProvider.get(), appComponent.biometricUnlockProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
    }

    /**
     * Both presenters read appComponent.cardStoreProvider, the same provider cardList reads,
     * combined with the CardDetailModule the caller passed to cardDetail.
     */
    private static final class CardDetailComponent implements CardDetailSubcomponent {
      private final CardDetailComponent self = this;

      private final AppComponent appComponent;

      private final CardComponent cardComponent;

      private final CardDetailModule cardDetailModule;

      private CardDetailComponent(final AppComponent appComponent,
          final CardComponent cardComponent, final CardDetailModule cardDetailModule) {
        this.appComponent = appComponent;
        this.cardComponent = cardComponent;
        this.cardDetailModule = cardDetailModule;
      }

      @Override
      public DetailCardPresenter detailCard() {
        return DetailCardPresenterFactory.provide(cardDetailModule, appComponent.cardStoreProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.biometricUnlockProvider.get(), appComponent.pinAnalyticsProvider.get());
      }

      @Override
      public EditCardPresenter editCard() {
        return EditCardPresenterFactory.provide(cardDetailModule, appComponent.cardStoreProvider.get(), appComponent.biometricUnlockProvider.get(), appComponent.stateManagerProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
      }
    }

    /**
     * Mirrors CardDetailComponent for discount cards. Its module is the CardPresenterFactory the
     * caller passed to discountCardDetail, and both presenters read
     * discountCardsInteractorProvider.
     */
    private static final class DiscountCardDetailComponent implements DiscountCardDetailSubcomponent {
      private final DiscountCardDetailComponent self = this;

      private final AppComponent appComponent;

      private final CardComponent cardComponent;

      private final CardPresenterFactory discountCardModule;

      private DiscountCardDetailComponent(final AppComponent appComponent,
          final CardComponent cardComponent, final CardPresenterFactory discountCardModule) {
        this.appComponent = appComponent;
        this.cardComponent = cardComponent;
        this.discountCardModule = discountCardModule;
      }

      @Override
      public DetailDiscountCardPresenter detailCard() {
        return DetailDiscountCardPresenterFactory.provide(discountCardModule, appComponent.discountCardsInteractorProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.biometricUnlockProvider.get(), appComponent.pinAnalyticsProvider.get());
      }

      @Override
      public EditDiscountCardPresenter editCard() {
        return EditDiscountCardPresenterFactory.provide(discountCardModule, appComponent.discountCardsInteractorProvider.get(), appComponent.biometricUnlockProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
      }
    }
  }

  /**
   * Adds one local provider, fileElementsProvider, to the outer graph. photoModule is assigned
   * before initialize runs because initialize passes it to PhotoFilesFactory.
   */
  private static final class PhotoComponent implements PresenterComponent {
    /**
     * Assigned only in initialize. It is read by the search and move presenters and, through the
     * photoComponent reference, by all four PhotoDetailComponent presenters;
     * provideFileSyncSettingsPresenter does not use it.
     */
    private ti2<FileElementsInteractor> fileElementsProvider;

    private final PhotoComponent self = this;

    private final AppComponent appComponent;

    private final PhotoModule photoModule;

    private PhotoComponent(final AppComponent appComponent) {
      this.appComponent = appComponent;
      this.photoModule = new PhotoModule();
      initialize();
    }

    @Override
    public PhotoDetailSubcomponent createSubcomponent(PhotoDetailModule photoDetailModule) {
      ig2.b(photoDetailModule);
      return new PhotoDetailComponent(appComponent, self, photoDetailModule);
    }

    private void initialize() {
      // Passes the outer provider objects themselves (prompt presenter, cloud storage, theme,
      // subscription view model) rather than their get() values, unlike the presenter methods
      // below.
      fileElementsProvider = mk0.a(PhotoFilesFactory.create(photoModule, appComponent.promptPresenterProvider, appComponent.cloudStorageRepositoryProvider, appComponent.themeRepositoryProvider, appComponent.subscriptionViewModelProvider));
    }

    @Override
    public PhotoSearchPresenter providePhotoSearchPresenter() {
      return PhotoSearchPresenterFactory.provide(photoModule, fileElementsProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
    }

    @Override
    public FileSyncSettingsPresenter provideFileSyncSettingsPresenter() {
      return FileSyncSettingsPresenterFactory.provide(photoModule, appComponent.subscriptionViewModelProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
    }

    @Override
    public MoveFilePresenter provideMoveFilePresenter() {
      return MoveFilePresenterFactory.provide(photoModule, fileElementsProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
    }

    /**
     * Reads fileElementsProvider through the PhotoComponent that constructed it, so detail
     * presenters from one PhotoComponent share that component's provider. The module comes from
     * the caller of createSubcomponent.
     */
    private static final class PhotoDetailComponent implements PhotoDetailSubcomponent {
      private final PhotoDetailComponent self = this;

      private final AppComponent appComponent;

      private final PhotoComponent photoComponent;

      private final PhotoDetailModule photoDetailModule;

      private PhotoDetailComponent(final AppComponent appComponent,
          final PhotoComponent photoComponent, final PhotoDetailModule photoDetailModule) {
        this.appComponent = appComponent;
        this.photoComponent = photoComponent;
        this.photoDetailModule = photoDetailModule;
      }

      @Override
      public DetailDocumentPresenter getDocumentPresenter() {
        return DetailDocumentPresenterFactory.provide(photoDetailModule, photoComponent.fileElementsProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.biometricUnlockProvider.get(), appComponent.pinAnalyticsProvider.get());
      }

      @Override
      public DetailPhotoPresenter getPhotoPresenter() {
        return DetailPhotoPresenterFactory.provide(photoDetailModule, photoComponent.fileElementsProvider.get(), appComponent.biometricUnlockProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
      }

      @Override
      public DetailVideoPresenter getVideoPresenter() {
        return DetailVideoPresenterFactory.provide(photoDetailModule, photoComponent.fileElementsProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.biometricUnlockProvider.get(), appComponent.pinAnalyticsProvider.get());
      }

      @Override
      public FilePropertiesPresenter getPropertiesPresenter() {
        return FilePropertiesPresenterFactory.provide(photoDetailModule, photoComponent.fileElementsProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
      }
    }
  }

  /**
   * Adds two local providers built in initialize. documentScannerModule is assigned first because
   * both factory calls take it.
   */
  private static final class ScannerComponent implements PresenterProvider {
    private ti2<ImageStore> imageStoreProvider;

    private ti2<DocumentScannerFacade> documentScannerFacadeProvider;

    private final ScannerComponent self = this;

    private final AppComponent appComponent;

    private final DocumentScannerModule documentScannerModule;

    private ScannerComponent(final AppComponent appComponent) {
      this.appComponent = appComponent;
      this.documentScannerModule = new DocumentScannerModule();
      initialize();
    }

    /**
     * imageStoreProvider must be assigned before documentScannerFacadeProvider, whose factory
     * receives it. The image store itself takes the outer file data source and background
     * scheduler providers.
     */
    private void initialize() {
      imageStoreProvider = ImageStoreFactory.provide(documentScannerModule, appComponent.fileDataSourceProvider, appComponent.backgroundSchedulerProvider);
      documentScannerFacadeProvider = mk0.a(DocumentScannerFacadeFactory.provide(documentScannerModule, imageStoreProvider));
    }

    @Override
    public ScannedImagesPresenter getScannedImagesPresenter() {
      return ScannedImagesPresenterFactory.provide(documentScannerModule, documentScannerFacadeProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
    }

    /**
     * Both scanner presenters read documentScannerFacadeProvider from this ScannerComponent, so
     * they draw on the same local provider.
     */
    @Override
    public DocumentScannerPresenter getDocumentScannerPresenter() {
      return DocumentScannerPresenterFactory.provide(documentScannerModule, documentScannerFacadeProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
    }
  }

  /**
   * Creates its own SettingsModule. Most presenters take pinUnlockFlow and pinInteractor values;
   * faceDownLockSettings takes itemsProvider instead of pinUnlockFlow, and burglarPhotoSettings
   * builds a security-record interactor through the outer helper.
   */
  private static final class SettingsComponent implements SettingsSubcomponent {
    private final SettingsComponent self = this;

    private final AppComponent appComponent;

    private final SettingsModule settingsModule;

    private SettingsComponent(final AppComponent appComponent) {
      this.appComponent = appComponent;
      this.settingsModule = new SettingsModule();
    }

    @Override
    public PasswordSubcomponent passwordSettings(final PasswordSettingsModule
        passwordSettingsModule) {
      // Uses the caller's PasswordSettingsModule, which the password component keeps for its
      // helper and presenter.
      ig2.b(passwordSettingsModule);
      return new PasswordSettingsComponent(appComponent, self, passwordSettingsModule);
    }

    @Override
    public PinSettingsPresenter pinSettings() {
      return PinSettingsPresenterFactory.provide(settingsModule, appComponent.pinUnlockFlowProvider.get(), appComponent.pinInteractorProvider.get(), appComponent.stateManagerProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
    }

    @Override
    public EraseDataSettingsPresenter eraseDataSettings() {
      return EraseDataSettingsPresenterFactory.provide(settingsModule, appComponent.pinUnlockFlowProvider.get(), appComponent.pinInteractorProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
    }

    @Override
    public FaceDownLockSettingsPresenter faceDownLockSettings() {
      return FaceDownLockSettingsPresenterFactory.provide(settingsModule, appComponent.pinInteractorProvider.get(), appComponent.itemsProviderProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
    }

    @Override
    public LockPresenter lockSettings() {
      return LockPresenterFactory.provide(settingsModule, appComponent.pinInteractorProvider.get(), appComponent.pinUnlockFlowProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
    }

    @Override
    public SettingsPresenter settings() {
      return SettingsPresenterFactory.provide(settingsModule, appComponent.pinUnlockFlowProvider.get(), appComponent.pinInteractorProvider.get(), appComponent.biometricUnlockProvider.get(), appComponent.stateManagerProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
    }

    @Override
    public EmergencyPinSettingsPresenter emergencyPinSettings() {
      return EmergencyPinSettingsPresenterFactory.provide(settingsModule, appComponent.pinUnlockFlowProvider.get(), appComponent.pinInteractorProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
    }

    @Override
    public ChangePinPresenter changePin() {
      return ChangePinPresenterFactory.provide(settingsModule, appComponent.pinUnlockFlowProvider.get(), appComponent.pinInteractorProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
    }

    @Override
    public BurglarPhotoSettingsPresenter burglarPhotoSettings() {
      // Calls appComponent.createSecurityRecordsInteractor, so this presenter receives an
      // interactor assembled through the create chain on this call, as InputPin does.
      return BurglarPhotoSettingsPresenterFactory.provide(settingsModule, appComponent.pinInteractorProvider.get(), appComponent.createSecurityRecordsInteractor(), appComponent.promptPresenterProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
    }

    @Override
    public ChangeEmergencyPinPresenter changeEmergencyPin() {
      return ChangeEmergencyPinPresenterFactory.provide(settingsModule, appComponent.pinUnlockFlowProvider.get(), appComponent.pinInteractorProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
    }

    /**
     * Holds the caller's module and builds a PasswordSecurity on each changeMasterPassword call.
     */
    private static final class PasswordSettingsComponent implements PasswordSubcomponent {
      private final PasswordSettingsComponent self = this;

      private final AppComponent appComponent;

      private final SettingsComponent settingsComponent;

      private final PasswordSettingsModule passwordSettingsModule;

      private PasswordSettingsComponent(final AppComponent appComponent,
          final SettingsComponent settingsComponent,
          final PasswordSettingsModule passwordSettingsModule) {
        this.appComponent = appComponent;
        this.settingsComponent = settingsComponent;
        this.passwordSettingsModule = passwordSettingsModule;
      }

      /**
       * Combines the current element source, subscription view model and background scheduler
       * values. The result is passed straight into the presenter factory and not kept.
       */
      private PasswordSecurity createPasswordHolder() {
        return PasswordSecurityFactory.create(passwordSettingsModule, appComponent.elementSourceProvider.get(), appComponent.subscriptionViewModelProvider.get(), appComponent.backgroundSchedulerProvider.get());
      }

      @Override
      public ChangeMasterPasswordPresenter changeMasterPassword() {
        return ChangeMasterPasswordPresenterFactory.provide(passwordSettingsModule, createPasswordHolder(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
      }
    }
  }

  /**
   * Has no module of its own. All three presenters use the outer syncModule, which is why
   * AppComponent keeps that module as a field.
   */
  private static final class AuthComponent implements AuthSubcomponent {
    private final AuthComponent self = this;

    private final AppComponent appComponent;

    private AuthComponent(final AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SetMasterPasswordPresenter setMasterPassword() {
      return SetMasterPasswordPresenterFactory.providePresenter(appComponent.syncModule, appComponent.subscriptionViewModelProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
    }

    @Override
    public DropboxLoginPresenter dropboxLogin() {
      return DropboxLoginPresenterFactory.provideDropboxLoginPresenter(appComponent.syncModule, appComponent.dropboxLoginSourceProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
    }

    @Override
    public SyncPresenter sync() {
      return SyncPresenterFactory.provide(appComponent.syncModule, appComponent.subscriptionViewModelProvider.get(), appComponent.biometricUnlockProvider.get(), appComponent.stateManagerProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
    }
  }

  /**
   * Holds the caller's ColorModule. The ColorHelper is rebuilt from the current theme repository
   * value on each selectColor call.
   */
  private static final class ColorComponent implements ColorSubcomponent {
    private final ColorComponent self = this;

    private final AppComponent appComponent;

    private final ColorModule colorModule;

    private ColorComponent(final AppComponent appComponent,
        final ColorModule colorModule) {
      this.appComponent = appComponent;
      this.colorModule = colorModule;
    }

    private ColorHelper createColorHelper() {
      return ColorHelperFactory.create(colorModule, appComponent.themeRepositoryProvider.get());
    }

    @Override
    public SelectColorPresenter selectColor() {
      return ColorPresenterFactory.provide(colorModule, createColorHelper());
    }
  }

  /**
   * Holds the caller's StartModule. startScreen builds a StartHelper on each call from the pin
   * unlock flow, element source, UI state repository and storage scheduler values.
   */
  private static final class StartComponent implements StartSubcomponent {
    private final StartComponent self = this;

    private final AppComponent appComponent;

    private final StartModule startModule;

    private StartComponent(final AppComponent appComponent, final StartModule startModule) {
      this.appComponent = appComponent;
      this.startModule = startModule;
    }

    private StartHelper createStartHelper() {
      return StartHelperFactory.create(startModule, appComponent.pinUnlockFlowProvider.get(), appComponent.elementSourceProvider.get(), appComponent.uiStateRepositoryProvider.get(), appComponent.storageSchedulerProvider.get());
    }

    @Override
    public StartScreenPresenter startScreen() {
      return StartScreenPresenterFactory.provide(startModule, createStartHelper(), appComponent.biometricUnlockProvider.get(), appComponent.remoteSettingsSyncProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
    }
  }

  /**
   * Adds one local provider built in initialize from the outer UI state repository and items
   * holder providers. mainModule is assigned before initialize because the factory receives it.
   */
  private static final class MainComponent implements MainSubcomponent {
    private ti2<MainViewModel> mainViewModelProvider;

    private final MainComponent self = this;

    private final AppComponent appComponent;

    private final MainModule mainModule;

    private MainComponent(final AppComponent appComponent) {
      this.appComponent = appComponent;
      this.mainModule = new MainModule();
      initialize();
    }

    private void initialize() {
      mainViewModelProvider = mk0.a(MainViewModelFactory.create(mainModule, appComponent.uiStateRepositoryProvider, appComponent.itemsHolderProvider));
    }

    @Override
    public MainScreenPresenter mainScreen() {
      // Combines the local view model value with eight outer provider values, among them
      // promptPresenter, subscriptionViewModel, biometricUnlock, pinInteractor and stateManager,
      // on every call.
      return MainScreenPresenterFactory.provide(mainModule, mainViewModelProvider.get(), appComponent.promptPresenterProvider.get(), appComponent.subscriptionViewModelProvider.get(), appComponent.biometricUnlockProvider.get(), appComponent.pinInteractorProvider.get(), appComponent.stateManagerProvider.get(), appComponent.presenterSchedulerProvider.get(), appComponent.pinAnalyticsProvider.get());
    }
  }
}
