/*
 * Checks the key store's lifecycle over the real database and device key store. Keys are absent
 * after an erase, created keys are only staged until committed or rolled back, and committed keys
 * read back. A restart after replacing the device key store leaves the keys locked until the
 * master password unlocks them, and wrong passwords are refused. Every key store call runs through
 * io, which the other tests here reuse.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.cysavio.secureapp.data.models.exceptions.InvalidPasswordException;
import com.cysavio.secureapp.data.models.exceptions.NoPublicKeysException;
import com.cysavio.secureapp.data.source.local.db.ContainerDatabase;
import com.cysavio.secureapp.domain.models.exceptions.SecureKeysLockedException;
import com.cysavio.securecard.Installer;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalKeyStoreTest {
    private LocalKeyStore keys;

    /** Room refuses the main thread, which is the test's thread under Robolectric. */
    public static <T> T io(Callable<T> call) {
        // blockingGet waits for the io thread and rethrows its failure on the test thread,
        // unchecked exceptions unchanged, so tests can catch the store's exception types directly.
        return Single.fromCallable(call).subscribeOn(Schedulers.io()).blockingGet();
    }

    /** The key store as the app builds it at a start, over the device key store. */
    private static LocalKeyStore start() {
        // Each call builds a new key store over the same database, so calling it again acts as an
        // app restart that keeps stored data.
        Context context = ApplicationProvider.getApplicationContext();
        ContainerDatabase db = ContainerDatabase.getDatabase(context);
        CryptoEngine crypto = new AesCryptoEngine();
        return new LocalKeyStore(db, db.getFirstDao(), new SecuritySettingsStore(context, new Gson(), new DestinationMapper()),
                new PinCipherManager(context, new PreferenceStore(context), crypto), crypto);
    }

    @Before
    public void setUp() {
        Installer.installDeviceKeyStore();
        keys = start();
        // Erased after the device key store is in place, so each test starts with no keys.
        io(() -> { keys.eraseData(); return true; });
    }

    @Test
    public void noKeysIsNoPublicKeys() {
        // After an erase, hasKeys is false and reading the keys fails with NoPublicKeysException
        // rather than returning a value.
        assertFalse(io(keys::hasKeys));
        try {
            io(keys::getContainerKeys);
            fail();
        } catch (NoPublicKeysException expected) {
        }
    }

    @Test
    public void createdKeysExistAndReadBack() {
        // createKeys only stages the keys and commitKeys stores them, so both run in one io call.
        ContainerKeys created = io(() -> { ContainerKeys k = keys.createKeys(null); keys.commitKeys(); return k; });
        // A null password makes the store generate one, which the public part records.
        assertTrue(created.getPublic().isPasswordGenerated());
        ContainerKeys read = io(keys::getContainerKeys);
        assertEquals(created, read);
    }

    @Test
    public void pendingKeysRolledBackAreNotStored() {
        // rollbackKeys discards the staged keys, so hasKeys stays false.
        io(() -> { keys.createKeys("master"); keys.rollbackKeys(); return true; });
        assertFalse(io(keys::hasKeys));
    }

    @Test
    public void lostDeviceKeyLocksAndPasswordUnlocks() {
        // The stored encryption key bytes are kept to compare after the unlock.
        byte[] stored = io(() -> { keys.createKeys("master"); keys.commitKeys(); return keys.getKeys().getEncryptionKey().getValue(); });
        // The device key pair is gone (e.g. a lock screen reset); the app starts again.
        Installer.installDeviceKeyStore();
        // A new store over the same stored data, as after a restart.
        keys = start();
        try {
            // Without the device key the store cannot open its keys, so getKeys fails with
            // SecureKeysLockedException.
            io(keys::getKeys);
            fail();
        } catch (SecureKeysLockedException expected) {
        }
        io(() -> keys.unlock("master"));
        // The password unlock recovers the same key bytes that were stored.
        assertArrayEquals(stored, io(keys::getKeys).getEncryptionKey().getValue());
    }

    @Test
    public void wrongPasswordRefused() {
        io(() -> { keys.createKeys("master"); keys.commitKeys(); return true; });
        // checkPassword reports a wrong password through its result, while unlock signals one by
        // throwing InvalidPasswordException.
        assertFalse(io(() -> keys.checkPassword("other")));
        assertTrue(io(() -> keys.checkPassword("master")));
        try {
            io(() -> keys.unlock("other"));
            fail();
        } catch (InvalidPasswordException expected) {
        }
    }
}
