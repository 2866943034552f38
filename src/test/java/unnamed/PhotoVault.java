/*
 * Wires the app's photo vault by hand on a given context: key store, container, file storage, a
 * file sync controller on the trampoline scheduler, and a media repository whose remote downloads
 * fail. It also builds the prompt, unlock and subscription objects that FileElementsInteractor
 * needs. Under CardApp the app's unlock flow loads the keys first. Otherwise the constructor's
 * last step erases, creates and commits keys, after every object exists. put() encrypts bytes into
 * a file and stores their element, png() and pdf() make sample content, and closeNotifications()
 * forgets the databases between tests.
 */
package unnamed;

import com.cysavio.securecard.CardApp;
import static unnamed.LocalKeyStoreTest.io;

import android.content.Context;
import android.graphics.Bitmap;

import com.cysavio.secureapp.data.source.local.db.ContainerDatabase;
import com.cysavio.secureapp.data.util.DateTimeConverter;
import com.cysavio.securecard.Installer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.threeten.bp.LocalDateTime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The photo vault as the app builds it (AppGraph's order), over Robolectric's files and database,
 * with no remote storage and billing unpaid; put() stores a file as the vault does.
 */
public final class PhotoVault {
    public final Context context;
    public final CryptoEngine crypto = new AesCryptoEngine();
    /**
     * The LocalDateTime adapter lets elements that carry dates go through this Gson.
     */
    public final Gson gson = new GsonBuilder().registerTypeAdapter(LocalDateTime.class, new DateTimeConverter()).create();
    public final LocalKeyStore keys;
    public final ContainerRepository container;
    public final FileStorage files;
    public final MediaRepository repository;
    public final FileElementsInteractor interactor;
    /** Analytics go nowhere in tests (Firebase is not started). */
    public final AnalyticsLogger analytics = new AnalyticsLogger() {
        @Override public void reset() { }
        @Override public void logEvent(String eventName) { }
        @Override public void logException(Throwable throwable) { }
    };
    public final ErrorParser errorParser;
    public final VaultItemRepository elements;
    public final BiometricUnlock unlock;
    public final PromptPresenter promptPresenter;
    public final SubscriptionViewModel syncModel;

    public PhotoVault(Context context) {
        this.context = context;
        Installer.installDeviceKeyStore();
        // Both installs run before any object below touches the key store or file-provider paths.
        Installer.forgetFileProviderPaths();
        // Under CardApp the app's cipher manager lives from the start: the keys are made as the
        // start screen makes them, before this helper's own objects read them.
        boolean appMadeKeys = context instanceof CardApp;
        // Under CardApp, the app component's unlock flow loads keys on an io thread. This happens
        // before this helper builds its own LocalKeyStore on the same database.
        if (appMadeKeys) {
            io(() -> { AppComponentHolder.getAppComponent().getPinUnlockFlow().loadKeys().blockingAwait(); return true; });
        }
        ContainerDatabase db = ContainerDatabase.getDatabase(context);
        keys = new LocalKeyStore(db, db.getFirstDao(), new SecuritySettingsStore(context, gson, new DestinationMapper()),
                new PinCipherManager(context, new PreferenceStore(context), crypto), crypto);
        container = new ContainerRepository(context, new SecureItemMapper());
        files = new FileStorage(context);
        // On the trampoline scheduler, sync work runs on the calling thread. NO_FILES and ALWAYS
        // are fixtures shared with FileSyncControllerTest.
        FileSyncController<String> sync = new FileSyncController<>(new TransferTaskQueue(db.getFourthDao()),
                FileSyncControllerTest.NO_FILES, new LocalFileRepository(files), FileSyncControllerTest.ALWAYS, Schedulers.trampoline());
        // Every remote download writes a byte and then fails with FileNotFoundException, so only
        // local copies can be read.
        repository = new MediaRepository(gson, container, keys, crypto, files, new FileDownloader(files, sync,
                RemoteFileRepositoryTest.failingWith(new FileNotFoundException("no remote copy"))),
                sync, new DefaultFolderProvider(context), new FolderNameFormatter(context), Schedulers.io());

        errorParser = new ErrorParser(context, analytics);
        // One card manager, attempt counter and billing state are shared by the subscription
        // unlock, the prompt presenter and the sync model built below.
        CardManager cardManager = new PinApiImpl(keys, Schedulers.io(), analytics);
        AttemptCounter uiState = new UiStateStore(context);
        BillingController billing = new LicenseFlowFactory().createLicenseFlow(
                context, new SubscriptionCatalog().getSubscriptionPlans(), AndroidSchedulers.mainThread());
        BillingStateRepository billingState = new BillingStateRepository(billing);
        unlock = new SubscriptionInteractor(billingState, new SubscriptionCatalog().getDefaultPaywallState(), uiState);
        elements = new VaultItemRepository(container, keys, crypto, Schedulers.io(),
                new ElementFlagsStorage(context), new ElementItemConverter(gson, crypto), new ItemSerializer(gson, crypto),
                new ItemMapper(gson, crypto));
        // The prompts write to the notification database, which is one instance per process;
        // closeNotifications forgets it after a test.
        FieldStateHolder prompts = new NotificationsPresenter(new NotificationRepositoryImpl(
                new NotificationRepository(context, new AddressMapper())), new SyncSettingsStorage(context), billingState, elements, keys);
        promptPresenter = new PromptPresenter(prompts, unlock, cardManager, uiState,
                new OnboardingStateManager(uiState, new RemoteSettingsSync(new RemoteSettingsSource("http://127.0.0.1:9/none",
                        Schedulers.io()), new RemoteSettingsRepositoryImpl(context)), false));
        // Only the sync settings and the trampoline scheduler are given; every other argument is
        // null.
        KeyHolder account = new KeyHolder(null, null, new SyncSettingsStorage(context), null, Schedulers.trampoline(), null);
        syncModel = new SubscriptionViewModel(cardManager, new DropboxAuthService(account), account,
                unlock, promptPresenter, new SharedPreferencesSettings(context), sync);
        interactor = new FileElementsInteractor(promptPresenter, repository, new ThemeRepository(context), syncModel);
        // Outside CardApp, keys are made only now, once every object above exists. They are
        // committed so that put() and later reads find them.
        if (!appMadeKeys) {
            io(() -> { keys.eraseData(); keys.createKeys(null); keys.commitKeys(); return true; });
        }
    }

    /** Runs a blocking call off the test's main thread. */
    public static <T> T io(java.util.concurrent.Callable<T> call) {
        return LocalKeyStoreTest.io(call);
    }

    /**
     * Encodes a width-by-height bitmap filled with one opaque colour as PNG. PNG is lossless, so
     * the quality of 100 has no effect on the pixels.
     */
    public static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A PDF of one page per text, each text printed large on it (PDFBox). */
    public static byte[] pdf(String... texts) throws Exception {
        try (org.apache.pdfbox.pdmodel.PDDocument document = new org.apache.pdfbox.pdmodel.PDDocument()) {
            for (String text : texts) {
                org.apache.pdfbox.pdmodel.PDPage page = new org.apache.pdfbox.pdmodel.PDPage();
                document.addPage(page);
                try (org.apache.pdfbox.pdmodel.PDPageContentStream content = new org.apache.pdfbox.pdmodel.PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(org.apache.pdfbox.pdmodel.font.PDType1Font.HELVETICA_BOLD, 60);
                    content.newLineAtOffset(60, 600);
                    content.showText(text);
                    content.endText();
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }

    /** Stores the bytes encrypted as `<id>.scf` and its element as a row of the vault. */
    public PhotoElement put(String title, String parentId, byte[] content, MediaType2 type) throws Exception {
        // One random UUID names both the element and its encrypted file.
        String id = UUID.randomUUID().toString();
        String key;
        try (FileOutputStream out = new FileOutputStream(files.createFile(FileNameUtils.toScfName(id)))) {
            // Encrypts the content into the file under a newly generated key and keeps the
            // returned string as the element's key; the cancel check always answers false.
            key = CryptoUtils.encryptStream(ItemKeys.Companion.generate(), new ByteArrayInputStream(content), crypto,
                    out, null, content.length, () -> false);
        }
        // The format is the title's extension, and the metadata records the size, so 2048 bytes
        // becomes "2048 B".
        String format = FileNameUtils.getFileExtension(title);
        PhotoElement photo = new PhotoElement(id, parentId, title, key, LocalDateTime.now(), null, 0L, null, format,
                content.length, null, type, false, null, Collections.singletonMap("Size", content.length + " B"));
        // The element is encrypted with the vault's current keys before the container stores it,
        // so put() needs the keys the constructor set up.
        io(() -> { container.updateFile(new ItemSerializer(gson, crypto).encryptFile(photo, keys.getKeys())); return true; });
        return photo;
    }

    /**
     * The notifications database is one instance per process and the prompt state writes to it:
     * closed and forgotten after a test, so the next test opens a fresh one.
     */
    public static void closeNotifications() throws Exception {
        Installer.forgetDatabases();
    }
}
