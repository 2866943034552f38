/*
 * start() wires a whole sync stack over the Phone context: LocalKeyStore, VaultItemRepository, the
 * cloud storage provider, FileSyncController, KeyHolder and the SubscriptionViewModel held in
 * sync. Tests then write data with addCard and addPhoto and run a sync through sync. They wait
 * with awaitIdle and read results through cards, openPhoto and file. The fields stay null until
 * the first start(). Every start() replaces them, so references taken before a restart still point
 * at the previous objects.
 */
package unnamed;

import static org.junit.Assert.fail;
import static unnamed.LocalKeyStoreTest.io;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import androidx.core.util.Pools;

import com.cysavio.secureapp.data.source.local.db.ContainerDatabase;
import com.cysavio.secureapp.data.util.DateTimeConverter;
import com.cysavio.securecard.Installer;
import com.cysavio.stubs.AndroidKeyStoreProvider;
import com.cysavio.stubs.LoopbackHttpRequestor;
import com.dropbox.core.DbxRequestConfig;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.threeten.bp.LocalDateTime;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.Provider;
import java.security.Security;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import io.reactivex.schedulers.Schedulers;

/**
 * One phone running the app's sync objects, built as AppGraph builds them, over its own files,
 * preferences, database and device key store, so that two phones take turns in one test process.
 * start() is the app's process start on that phone: the other phone's database is closed and its
 * key store put aside first.
 */
final class SyncDevice {
    /**
     * The Phone wrapper, not the application: everything built in start() receives it, so files,
     * preferences and databases land under this phone's name.
     */
    final Context context;
    final Gson gson = new GsonBuilder().registerTypeAdapter(LocalDateTime.class, new DateTimeConverter()).create();
    final CryptoEngine crypto = new AesCryptoEngine();
    private final BiometricUnlock subscription;
    /**
     * This phone's key store provider. It is null until the first start() installs one, then kept
     * so later starts can put it back in place.
     */
    private Provider keyStore;

    LocalKeyStore keys;
    ContainerRepository container;
    VaultItemRepository vault;
    FileStorage files;
    FileSyncController<String> fileSync;
    KeyHolder account;
    SubscriptionViewModel sync;
    ErrorParser errorParser;
    private RemoteDataSourceFactory remote;

    SyncDevice(Context app, String name, BiometricUnlock subscription) {
        this.context = new Phone(app, name);
        this.subscription = subscription;
    }

    /** The app starts on this phone; the first start makes the vault's keys. */
    SyncDevice start() throws Exception {
        Installer.forgetDatabases();
        boolean firstStart = keyStore == null;
        if (firstStart) {
            Installer.installDeviceKeyStore();
            keyStore = Security.getProvider(AndroidKeyStoreProvider.NAME);
        } else {
            // The provider registered under that name may be the other phone's. Removing it and
            // adding this phone's saved one makes key store lookups reach this phone's keys.
            Security.removeProvider(AndroidKeyStoreProvider.NAME);
            Security.addProvider(keyStore);
        }
        ContainerDatabase db = ContainerDatabase.getDatabase(context);
        keys = new LocalKeyStore(db, db.getFirstDao(), new SecuritySettingsStore(context, gson, new DestinationMapper()),
                new PinCipherManager(context, new PreferenceStore(context), crypto), crypto);
        container = new ContainerRepository(context, new SecureItemMapper());
        vault = new VaultItemRepository(container, keys, crypto, Schedulers.io(), new ElementFlagsStorage(context),
                new ElementItemConverter(gson, crypto), new ItemSerializer(gson, crypto), new ItemMapper(gson, crypto));
        // Keys are created and committed only on the first start; later starts work with the keys
        // this phone already stored.
        if (firstStart) {
            io(() -> { keys.createKeys(null); keys.commitKeys(); return true; });
        }
        SyncSettingsStorage settings = new SyncSettingsStorage(context);
        String dropbox = RemoteStorageEndpoints.dropboxStandIn();
        DbxRequestConfig config = DbxRequestConfig.newBuilder("SecureCard")
                .withHttpRequestor(new LoopbackHttpRequestor(dropbox != null ? dropbox : "127.0.0.1:9")).build();
        Cryptor cryptor = new Cryptor(gson, crypto);
        remote = new CloudStorageProvider(config,
                GoogleAccountCredential.usingOAuth2(context, Collections.singletonList("email")), settings, cryptor);
        files = new FileStorage(context);
        SharedPreferencesSettings preferences = new SharedPreferencesSettings(context);
        fileSync = new FileSyncController<>(new TransferTaskQueue(db.getFourthDao()), new RemoteFileRepository(remote, files),
                new LocalFileRepository(files), new NetworkGate(context, preferences), Schedulers.io());
        SyncManager syncManager = new SyncManager(container, remote, keys, fileSync, files, gson, crypto);
        account = new KeyHolder(null, new DropboxRemoteStorage(config, settings, cryptor), settings, syncManager,
                Schedulers.io(), vault);
        // A logger whose every call does nothing, for ErrorParser and PinApiImpl.
        AnalyticsLogger analytics = new AnalyticsLogger() {
            @Override public void reset() { }
            @Override public void logEvent(String eventName) { }
            @Override public void logException(Throwable throwable) { }
        };
        errorParser = new ErrorParser(context, analytics);
        sync = new SubscriptionViewModel(new PinApiImpl(keys, Schedulers.io(), analytics), new DropboxAuthService(account),
                account, subscription, null, preferences, fileSync);
        return this;
    }

    /**
     * Blocks until the vault has saved the card and returns the saved element. Only title and
     * number vary; the other fields are fixed test values.
     */
    PaymentCard addCard(String title, String number) {
        return (PaymentCard) vault.saveElement(new PaymentCard("", LocalDateTime.now(), null, 0L, title, "Bank", null, null,
                false, number, "J DOE", null, null, "123", "0000", "EUR", null)).subscribeOn(Schedulers.io()).blockingGet();
    }

    /** Stores the bytes encrypted as `<id>.scf` and their element as the vault does (PhotoVault.put). */
    PhotoElement addPhoto(byte[] content) throws Exception {
        String id = UUID.randomUUID().toString();
        String key;
        // try-with-resources closes the encrypted file before its element is written to the
        // container, so the file is complete by then.
        try (FileOutputStream out = new FileOutputStream(files.createFile(FileNameUtils.toScfName(id)))) {
            key = CryptoUtils.encryptStream(ItemKeys.Companion.generate(), new ByteArrayInputStream(content), crypto,
                    out, null, content.length, () -> false);
        }
        // The key returned by encryptStream goes into the element, and content.length becomes its
        // size. Decrypting the stored file needs that key.
        PhotoElement photo = new PhotoElement(id, null, "photo.png", key, LocalDateTime.now(), null, 0L, null, "png",
                content.length, null, MediaType2.IMAGE, false, null, Collections.emptyMap());
        // The element is encrypted with this phone's current vault keys before it is stored as a
        // container file record.
        io(() -> { container.updateFile(new ItemSerializer(gson, crypto).encryptFile(photo, keys.getKeys())); return true; });
        return photo;
    }

    /** The photo as the photo screen gets it through Glide: fetched from the storage when not here. */
    Object openPhoto(PhotoElement photo) {
        return io(() -> load(photo));
    }

    private Object load(PhotoElement photo) {
        // A one-slot array lets the anonymous callback hand its result out of the method.
        Object[] result = new Object[1];
        new EncryptedImageLoaderFactory(crypto, files, new FileDownloader(files, fileSync, remote))
                .build(new MultiModelLoaderFactory(new Pools.SimplePool<>(1)))
                .buildLoadData(new FileData(photo.getId(), photo.getKey()), 0, 0, new Options()).fetcher
                .loadData(Priority.NORMAL, new DataFetcher.DataCallback<Drawable>() {
                    @Override public void onDataReady(Drawable data) { result[0] = data; }
                    @Override public void onLoadFailed(Exception e) { result[0] = e; }
                });
        // The Drawable on success, the Exception on failure, or null if neither callback ran
        // before loadData returned.
        return result[0];
    }

    List<VaultItem> cards() {
        // blockingFirst takes the list as it stands at the time of the call.
        return vault.observeElements(VaultItem.ItemType.CARD).blockingFirst().getList();
    }

    /** The encrypted vault file of this id, where the vault keeps it. */
    File file(String id) {
        // Phone.getFilesDir() puts this under the phone's own folder. For phone "a" the path is
        // the app's files dir, then a/files/, then the scf name.
        return new File(new File(context.getFilesDir(), "files"), FileNameUtils.toScfName(id));
    }

    /** A sync run ends: the container sync is idle again and the file sync has nothing left to do. */
    void awaitIdle(BooleanSupplier done) throws InterruptedException {
        // Polls every 50 ms for up to 30 s. All three conditions must hold in the same pass, and
        // reaching the deadline fails the test.
        long deadline = System.currentTimeMillis() + 30_000L;
        while (System.currentTimeMillis() < deadline) {
            // Each check reads the first value of each state stream, the state at that moment.
            if (sync.getState().blockingFirst() != SyncState.RUNNING
                    && fileSync.observeSyncState().blockingFirst() == SyncState.IDLE && done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("sync did not finish");
    }

    /** A phone's own storage: its files, preferences and databases apart from the other phone's. */
    private static final class Phone extends ContextWrapper {
        /**
         * Used as folder name and as name prefix, keeping this phone's storage apart from the
         * other's. The two phones need different names.
         */
        private final String name;

        Phone(Context base, String name) {
            super(base);
            this.name = name;
        }

        private File own(File dir) {
            File mine = new File(dir, name);
            // Creates the folder on each call if it is missing, so callers can write into it at
            // once.
            mine.mkdirs();
            return mine;
        }

        @Override
        public Context getApplicationContext() {
            // Returning itself keeps code that asks for the application context on this phone's
            // storage rather than on the shared application.
            return this;
        }

        @Override
        public File getFilesDir() {
            return own(super.getFilesDir());
        }

        @Override
        public File getCacheDir() {
            return own(super.getCacheDir());
        }

        @Override
        public File getDatabasePath(String db) {
            // Phone "a" asking for database "x" gets the app's database path for "a-x".
            return super.getDatabasePath(name + "-" + db);
        }

        @Override
        public SharedPreferences getSharedPreferences(String prefs, int mode) {
            // Preference files are renamed the same way, with the phone name and a dash in front.
            return super.getSharedPreferences(name + "-" + prefs, mode);
        }
    }
}
