/*
 * Tests account storage in the key holder, using a stubbed remote storage whose token revocation
 * is supplied per test and whose account id is derived from the token. Each test acts through the
 * key holder or DropboxAuthService. It then reads settings back through a new SyncSettingsStorage
 * to show they were persisted, and through the key holder's observables to show its in-memory
 * state. Logout is checked both when revocation succeeds and when it throws.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyHolderTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private final SyncSettingsStorage storage = new SyncSettingsStorage(context);
    /**
     * Tokens passed to a successful revoke, in call order; JUnit makes a new test instance for
     * each test, so the list starts empty each time.
     */
    private final List<String> revoked = new ArrayList<>();

    /**
     * Lets a test lambda throw a checked exception, which the stub's revokeToken passes on
     * unchanged.
     */
    private interface Revoke {
        void revoke(String token) throws Exception;
    }

    private KeyHolder keyHolder(Revoke revoke) {
        RemoteFileStorage dropbox = new RemoteFileStorage() {
            @Override
            public void revokeToken(String token) throws Exception {
                revoke.revoke(token);
            }

            @Override
            public String getAccountId(String token) {
                return token + "@dropbox.test";
            }
        };
        // The remaining collaborators are null, so only paths that avoid them can run; trampoline
        // keeps the work on the test thread.
        return new KeyHolder(null, dropbox, storage, null, Schedulers.trampoline(), null);
    }

    @Test
    public void dropboxLoginIsReadBackAsTheConnectedAccount() {
        KeyHolder keyHolder = keyHolder(revoked::add);
        new DropboxAuthService(keyHolder).login("t0k", "42").blockingAwait();

        SyncSettings read = new SyncSettingsStorage(context).getState();
        assertEquals(SyncSettings.SyncType.DROPBOX, read.getType());
        // The login token is stored under the dropbox_access_token parameter.
        assertEquals("t0k", read.getParams().get("dropbox_access_token"));
        assertEquals(SyncSettings.SyncType.DROPBOX, keyHolder.observeSettings().blockingFirst().getType());
    }

    @Test
    public void accountInfoShowsTheConnectedAccount() {
        KeyHolder keyHolder = keyHolder(revoked::add);
        keyHolder.saveGoogleDriveAccount("me@gmail.test", "g1");
        // loadAccountInfo is expected to publish the saved Google Drive email through
        // observeGoogleDriveInfo.
        keyHolder.loadAccountInfo(true).blockingAwait();
        assertEquals("me@gmail.test", keyHolder.observeGoogleDriveInfo().blockingFirst().getEmail());

        // andThen starts loading the account only after login completes, so the stub derives the
        // id from the stored token.
        new DropboxAuthService(keyHolder).login("t0k", "42").andThen(new DropboxAuthService(keyHolder).loadAccount()).blockingAwait();
        assertEquals("t0k@dropbox.test", keyHolder.observeDropboxInfo().blockingFirst().getAccountId());

        keyHolder.logout().blockingAwait();
        // After logout the Dropbox info is still emitted, but with a null account id.
        assertNull(keyHolder.observeDropboxInfo().blockingFirst().getAccountId());
    }

    @Test
    public void logoutClearsTheAccountAndRevokesItsToken() {
        KeyHolder keyHolder = keyHolder(revoked::add);
        keyHolder.saveDropboxAccount("t0k", "42");

        keyHolder.logout().blockingAwait();

        SyncSettings read = new SyncSettingsStorage(context).getState();
        assertEquals(SyncSettings.SyncType.DISABLED, read.getType());
        // Logout drops the parameters as well as switching the type.
        assertNull(read.getParams());
        assertEquals(SyncSettings.SyncType.DISABLED, keyHolder.observeSettings().blockingFirst().getType());
        // The stored token is revoked exactly once.
        assertEquals(List.of("t0k"), revoked);
    }

    @Test
    public void failedRevokeStillLeavesSyncDisabled() {
        KeyHolder keyHolder = keyHolder(token -> { throw new IOException("revoke failed"); });
        keyHolder.saveDropboxAccount("t0k", "42");

        // blockingAwait rethrows the revoke's checked IOException wrapped in a RuntimeException.
        assertThrows(RuntimeException.class, () -> keyHolder.logout().blockingAwait());
        // Sync is disabled in storage even though the revoke failed.
        assertEquals(SyncSettings.SyncType.DISABLED, new SyncSettingsStorage(context).getState().getType());
    }
}
