/*
 * Drives the vault's sync against a local DropboxServer that serves a temporary folder, so
 * uploaded files can be checked on disk. setUp wires the real key store, vault repository, file
 * sync controller and remote data source together and points the Dropbox client at the server
 * through a system property and a loopback HTTP requestor. Each test then reads results back from
 * the folder or through a separate DropboxRemoteStorage built on the same config, settings and
 * cryptor.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static unnamed.LocalKeyStoreTest.io;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.cysavio.secureapp.data.crypt.CryptoException;
import com.cysavio.secureapp.data.source.local.db.ContainerDatabase;
import com.cysavio.secureapp.data.util.DateTimeConverter;
import com.cysavio.securecard.Installer;
import com.cysavio.stubs.DropboxServer;
import com.cysavio.stubs.LoopbackHttpRequestor;
import com.dropbox.core.DbxRequestConfig;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.threeten.bp.LocalDateTime;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Random;

import io.reactivex.schedulers.Schedulers;

/** Container and file sync with Dropbox, here the loopback stand-in backed by a folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContainerSyncTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * The same Gson, with DateTimeConverter registered for LocalDateTime, goes to every store,
     * converter, mapper and cryptor built in setUp that takes one.
     */
    private final Gson gson = new GsonBuilder().registerTypeAdapter(LocalDateTime.class, new DateTimeConverter()).create();
    private final CryptoEngine crypto = new AesCryptoEngine();
    private DropboxServer dropbox;
    private Path folder;
    private LocalKeyStore keys;
    private VaultItemRepository vault;
    private SyncManager sync;
    private DropboxRemoteStorage storage;

    @Before
    public void setUp() throws Exception {
        folder = Files.createTempDirectory("dropbox");
        dropbox = DropboxServer.start(folder, 0);
        // This token is the same string saved as the Dropbox account below, so the client presents
        // a token the server knows.
        dropbox.addToken("t0k");
        // Cleared again in tearDown so the host does not carry over into other tests.
        System.setProperty("secureapp.dropbox_host", dropbox.host());

        ContainerDatabase db = ContainerDatabase.getDatabase(context);
        Installer.installDeviceKeyStore();
        keys = new LocalKeyStore(db, db.getFirstDao(), new SecuritySettingsStore(context, gson, new DestinationMapper()),
                new PinCipherManager(context, new PreferenceStore(context), crypto), crypto);
        ContainerRepository container = new ContainerRepository(context, new SecureItemMapper());
        vault = new VaultItemRepository(container, keys, crypto, Schedulers.io(), new ElementFlagsStorage(context),
                new ElementItemConverter(gson, crypto), new ItemSerializer(gson, crypto), new ItemMapper(gson, crypto));
        // Erases the key store before each test so keys from an earlier test do not carry over.
        io(() -> { keys.eraseData(); return true; });

        SyncSettingsStorage settings = new SyncSettingsStorage(context);
        // The KeyHolder exists only to save the Dropbox account (token and the id 42) into the
        // shared settings; its other collaborators are null and trampoline runs its work on the
        // calling thread.
        new KeyHolder(null, null, settings, null, Schedulers.trampoline(), null).saveDropboxAccount("t0k", "42");
        // The loopback requestor sends the Dropbox SDK's HTTP calls to the local server's host.
        DbxRequestConfig config = DbxRequestConfig.newBuilder("SecureCard").withHttpRequestor(new LoopbackHttpRequestor(dropbox.host())).build();
        Cryptor cryptor = new Cryptor(gson, crypto);
        RemoteDataSourceFactory remote = new CloudStorageProvider(config,
                GoogleAccountCredential.usingOAuth2(context, Collections.singletonList("email")), settings, cryptor);
        FileStorage files = new FileStorage(context);
        FileSyncController<String> fileSync = new FileSyncController<>(new TransferTaskQueue(db.getFourthDao()),
                new RemoteFileRepository(remote, files), new LocalFileRepository(files),
                new NetworkGate(context, new SharedPreferencesSettings(context)), Schedulers.io());
        sync = new SyncManager(container, remote, keys, fileSync, files, gson, crypto);
        storage = new DropboxRemoteStorage(config, settings, cryptor);
    }

    @After
    public void tearDown() {
        System.clearProperty("secureapp.dropbox_host");
        dropbox.stop();
    }

    /**
     * Saves a payment card with an empty id through the vault and blocks until the save completes;
     * only the holder name varies.
     */
    private void saveCard(String holder) {
        vault.saveElement(new PaymentCard("", LocalDateTime.now(), null, 0L, "Visa", "Bank", null, null, false,
                "4111111111111111", holder, null, null, "123", "0000", "EUR", null)).subscribeOn(Schedulers.io()).blockingGet();
    }

    @Test
    public void firstSyncUploadsTheContainerThatTheMasterPasswordOpens() throws Exception {
        io(() -> { keys.createKeys("master-pw"); keys.commitKeys(); return true; });
        saveCard("J DOE");

        io(() -> { sync.runSyncInit(null, false); return true; });

        // The container is checked as a file in the served folder, then opened by password: the
        // right one yields at least one element item, a wrong one fails with CryptoException.
        assertTrue(Files.exists(folder.resolve("container.scc")));
        Container remote = io(() -> storage.loadContainerWithKey("master-pw"));
        assertTrue(remote.getItems().stream().anyMatch(item -> item.getType() == ContainerItem.ItemType.ELEMENT));
        assertThrows(CryptoException.class, () -> io(() -> storage.loadContainerWithKey("wrong")));
        assertTrue(io(keys::isSynced));
    }

    /** Local keys that can't be read fail the sync; they are not taken for a missing vault that the remote one replaces. */
    @Test
    public void anUnreadableLocalVaultIsNotReplacedByTheRemoteOne() throws Exception {
        io(() -> { keys.createKeys("master-pw"); keys.commitKeys(); return true; });
        saveCard("J DOE");
        io(() -> { sync.runSyncInit(null, false); return true; });
        saveCard("A DOE");
        ContainerRepository local = new ContainerRepository(context, new SecureItemMapper());
        // Taken after the second card and before the keys are overwritten, so the final assertion
        // shows sync left the local items alone.
        int items = io(() -> local.getAllItems().size());
        // Overwrites the secure_keys row directly in the container database.
        io(() -> { ContainerDatabase.getDatabase(context).getFirstDao().insert(new KeyValuePair("secure_keys", "AAAA")); return true; });

        // Any exception passes; what matters is that sync fails here instead of continuing.
        assertThrows(Exception.class, () -> io(() -> { sync.runSyncInit("master-pw", false); return true; }));
        assertEquals(items, (int) io(() -> local.getAllItems().size()));
    }

    @Test
    public void filesGoUpInChunksAndComeBack() throws Exception {
        File source = File.createTempFile("photo", ".scf");
        // 9 * 1024 * 1024 = 9,437,184 bytes; seed 1 makes the content the same on every run.
        byte[] content = new byte[9 * 1024 * 1024];
        new Random(1).nextBytes(content);
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write(content);
        }

        io(() -> { storage.uploadFile("p1.scf", source); return true; });
        // The listing gives names without the .scf extension, so p1.scf shows up as p1.
        assertEquals(Collections.singleton("p1"), io(storage::listFiles));

        File target = new File(source.getParentFile(), "p1.scf");
        io(() -> { storage.downloadFile(target); return true; });
        assertTrue(java.util.Arrays.equals(content, Files.readAllBytes(target.toPath())));

        storage.deleteFile("p1.scf");
        // A repeated delete must not throw, as nothing here catches it.
        storage.deleteFile("p1.scf");
        assertEquals(Collections.emptySet(), io(storage::listFiles));
    }
}
