/*
 * Runs a full sync between two SyncDevice phones, once for Dropbox and once for Google Drive. Each
 * storage is a local server that keeps its files in a temp folder. roundTrip is shared. Phone a
 * sets the master password, adds two cards and a photo, and syncs. Phone b joins the same account,
 * unlocks with that password, receives the cards, fetches the photo on demand, deletes one card
 * and syncs. Then a restarts, syncs and must see the deletion. Each Storage implementation
 * supplies how a phone connects and where the server keeps a vault file.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.LocalKeyStoreTest.io;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.cysavio.secureapp.data.crypt.CryptoException;
import com.cysavio.secureapp.ui.sync.password.SetMasterPasswordPresenter;
import com.cysavio.secureapp.ui.sync.password.SetMasterPasswordView;
import com.cysavio.securecard.Installer;
import com.cysavio.stubs.DriveServer;
import com.cysavio.stubs.DropboxServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import io.reactivex.schedulers.Schedulers;
import unnamed.billing.PlayStoreRegistration;

/**
 * Sync between two phones through the storage stand-ins, behind the paywall: the billing stand-in
 * is set paid from here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncRoundTripTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private Path folder;
    private DropboxServer dropbox;
    private BiometricUnlock paid;

    @Before
    public void setUp() throws Exception {
        folder = Files.createTempDirectory("dropbox");
        dropbox = DropboxServer.start(folder, 0);
        // Points the app's Dropbox client at the local server; tearDown clears it so it does not
        // leak into other tests.
        System.setProperty("secureapp.dropbox_host", dropbox.host());
        paid = new SubscriptionInteractor(new BillingStateRepository(PlayStoreRegistration.addSignedLifetimePurchase(app,
                PlayStoreRegistration.install(app))), new SubscriptionCatalog().getDefaultPaywallState(), new UiStateStore(app));
        long deadline = System.currentTimeMillis() + 20_000L;
        // Idles the main looper in 10 ms steps for up to 20 s until the subscription reports
        // enabled.
        while (!paid.isEnabled() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(paid.isEnabled());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("secureapp.dropbox_host");
        dropbox.stop();
        Installer.forgetDatabases();
    }

    private static Set<String> titles(List<VaultItem> cards) {
        // A set, so order and duplicates do not affect the assertions.
        return cards.stream().map(card -> ((PaymentCard) card).getTitle()).collect(Collectors.toSet());
    }

    /** The master password screen's presenter, as the user types the password twice. */
    private static List<String> setMasterPassword(SyncDevice phone, String password, String repeat) throws Exception {
        // Thread-safe, since view callbacks may come on another thread than the one waiting below.
        List<String> shown = new CopyOnWriteArrayList<>();
        SetMasterPasswordView view = new SetMasterPasswordView() {
            @Override public void showPasswordRequired() { shown.add("required"); }
            @Override public void showPasswordsMismatch() { shown.add("mismatch"); }
            @Override public void showProgress() { shown.add("progress"); }
            @Override public void showError(ErrorCommand error) { shown.add("error " + error.getType()); }
            @Override public void onPasswordSet() { shown.add("set"); }
        };
        SetMasterPasswordPresenter presenter = new SetMasterPasswordPresenter(phone.sync, Schedulers.trampoline(), phone.errorParser);
        presenter.attachView(view);
        presenter.setPassword(password, repeat);
        long deadline = System.currentTimeMillis() + 20_000L;
        // The wait stops on any of three things. Two entries end it, such as progress then set or
        // error. A single "required" or "mismatch" entry ends it too, and so does the 20 s
        // deadline. For example, "pw" with "pW" returns ["mismatch"] at once.
        while (shown.size() < 2 && !shown.contains("required") && !shown.contains("mismatch")
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        presenter.detachView(view);
        return shown;
    }

    /** A storage as the user connects it on a phone (its sign-in stand-in), and where it keeps a vault file. */
    private interface Storage {
        void connect(SyncDevice phone, String user) throws Exception;

        Path file(String id);
    }

    @Test
    public void dropboxRoundTrip() throws Exception {
        roundTrip(new Storage() {
            @Override
            public void connect(SyncDevice phone, String user) {
                dropbox.addToken("token-" + user);
                // The token is registered with the server first, so the login that follows is
                // accepted; blockingAwait waits for it.
                new DropboxAuthService(phone.account).login("token-" + user, "uid").blockingAwait();
            }

            @Override
            public Path file(String id) {
                // The Dropbox server keeps vault files under files/ in its folder, while
                // container.scc sits at the root.
                return folder.resolve("files").resolve(id + ".scf");
            }
        });
        assertTrue(Files.exists(folder.resolve("container.scc")));
    }

    @Test
    public void googleDriveRoundTrip() throws Exception {
        Path driveFolder = Files.createTempDirectory("drive");
        DriveServer drive = DriveServer.start(driveFolder, 0);
        System.setProperty("secureapp.drive_url", drive.url());
        try {
            roundTrip(new Storage() {
                /** The Google Drive connect of the setup screen: the account, then the first sync. */
                @Override
                public void connect(SyncDevice phone, String user) {
                    drive.addToken(user + "@gmail.test");
                    // onErrorComplete drops any error from this call; later assertions show
                    // whether the connect worked.
                    phone.sync.restorePurchase(user + "@gmail.test", "id-" + user).onErrorComplete().blockingAwait();
                }

                @Override
                public Path file(String id) {
                    // Drive files sit directly in the folder, with no files/ subfolder.
                    return driveFolder.resolve(id + ".scf");
                }
            });
            assertTrue(Files.exists(driveFolder.resolve("container.scc")));
        } finally {
            // Runs even if the round trip fails, so the property and server do not outlive the
            // test.
            System.clearProperty("secureapp.drive_url");
            drive.stop();
        }
    }

    private void roundTrip(Storage storage) throws Exception {
        SyncDevice a = new SyncDevice(app, "a", paid).start();
        storage.connect(a, "a");
        // A mismatched repeat stops at validation with a single "mismatch"; the matching pair then
        // shows progress and set.
        assertEquals(List.of("mismatch"), setMasterPassword(a, "pw", "pW"));
        assertEquals(List.of("progress", "set"), setMasterPassword(a, "pw", "pw"));
        a.addCard("Visa", "4111111111111111");
        a.addCard("Master", "5500000000000004");
        PhotoElement photo = a.addPhoto(PhotoVault.png(8, 8));
        a.sync.startPurchase();
        Path remoteFile = storage.file(photo.getId());
        // The run only counts as finished once the photo's encrypted file has also reached the
        // storage.
        a.awaitIdle(() -> Files.exists(remoteFile));

        // Starting b closes a's database and swaps in b's key store, so a stays unusable until its
        // start() runs again.
        SyncDevice b = new SyncDevice(app, "b", paid).start();
        // Connects as user "a", the same account as phone a, so b reaches a's container.
        storage.connect(b, "a");
        // The new phone's own keys do not open the container, nor does a wrong master password.
        assertThrows(CryptoException.class, () -> b.sync.buildPurchaseFlow(null, false).blockingAwait());
        assertThrows(CryptoException.class, () -> b.sync.buildPurchaseFlow("wrong", false).blockingAwait());
        // After both failed unlocks, nothing from the container has been applied.
        assertTrue(b.cards().isEmpty());

        b.sync.buildPurchaseFlow("pw", false).blockingAwait();
        assertEquals(Set.of("Visa", "Master"), titles(b.cards()));
        // The photo comes down when a screen opens it.
        assertTrue(io(() -> b.container.getAllFiles().stream().anyMatch(file -> file.getId().equals(photo.getId()))));
        // Opening the photo downloads it; 8 is the width made by PhotoVault.png(8, 8).
        assertEquals(8, ((BitmapDrawable) b.openPhoto(photo)).getBitmap().getWidth());
        // The downloaded file has the same encrypted bytes as the remote one, so it is kept
        // encrypted on disk.
        assertArrayEquals(Files.readAllBytes(remoteFile), Files.readAllBytes(b.file(photo.getId()).toPath()));

        String visa = b.cards().stream().filter(card -> ((PaymentCard) card).getTitle().equals("Visa")).findFirst().get().getId();
        // Blocks until the deletion is saved, before b syncs it.
        b.vault.deleteElement(visa).subscribeOn(Schedulers.io()).blockingAwait();
        b.sync.startPurchase();
        b.awaitIdle(() -> true);

        // Back on phone a: start() reopens a's database and restores its key store before the
        // sync.
        a.start();
        a.sync.startPurchase();
        a.awaitIdle(() -> true);
        // Only Master is left, so the deletion made on b reached a.
        assertEquals(Set.of("Master"), titles(a.cards()));
    }
}
