/*
 * Exercises PinApiImpl on a LocalKeyStore built on Robolectric's database and the installed device
 * key store. It covers key creation, setting, changing and dropping a PIN, and locking and
 * unlocking by PIN, fingerprint cipher or master password. Each test starts from erased data.
 * Several tests compare the encryption key before and after, to show that PIN changes leave the
 * keys as they were.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static unnamed.LocalKeyStoreTest.io;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.cysavio.secureapp.data.models.exceptions.InvalidPasswordException;
import com.cysavio.secureapp.data.source.local.db.ContainerDatabase;
import com.cysavio.securecard.Installer;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import javax.crypto.Cipher;

import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinApiImplTest {
    private LocalKeyStore keys;
    private PinApiImpl pin;

    @Before
    public void setUp() {
        Installer.installDeviceKeyStore();
        Context context = ApplicationProvider.getApplicationContext();
        ContainerDatabase db = ContainerDatabase.getDatabase(context);
        CryptoEngine crypto = new AesCryptoEngine();
        keys = new LocalKeyStore(db, db.getFirstDao(), new SecuritySettingsStore(context, new Gson(), new DestinationMapper()),
                new PinCipherManager(context, new PreferenceStore(context), crypto), crypto);
        // Erasing gives each test a vault without keys, which the first test checks.
        io(() -> { keys.eraseData(); return true; });
        // Throwing from logException makes any exception that PinApiImpl only logs fail the test.
        pin = new PinApiImpl(keys, Schedulers.io(), new AnalyticsLogger() {
            @Override public void reset() { }
            @Override public void logEvent(String eventName) { }
            @Override public void logException(Throwable throwable) { throw new AssertionError(throwable); }
        });
    }

    private boolean authorized() {
        // observeAuthorizationNeeded is true while an authorization is still needed.
        return !pin.observeAuthorizationNeeded().blockingFirst();
    }

    /**
     * Reads the current keys on an io thread and returns the raw encryption key bytes, so tests
     * can compare them before and after a change.
     */
    private byte[] encryptionKey() {
        return io(keys::getKeys).getEncryptionKey().getValue();
    }

    @Test
    public void loadKeysCreatesKeysOnAFreshVault() {
        assertFalse(io(keys::hasKeys));
        pin.loadKeys().blockingAwait();
        assertTrue(io(keys::hasKeys));
        assertTrue(authorized());
        assertFalse(pin.hasPin());
        // With the erase flag cleared, the vault reports EXISTS once loadKeys has made the keys.
        ElementFlagsStorage flags = new ElementFlagsStorage(ApplicationProvider.getApplicationContext());
        flags.setEraseData(false);
        VaultItemRepository vault = new VaultItemRepository(new ContainerRepository(ApplicationProvider.getApplicationContext(),
                new SecureItemMapper()), keys, new AesCryptoEngine(), Schedulers.io(), flags, null, null, null);
        assertEquals(EraseStatus.EXISTS, vault.getStatus().subscribeOn(Schedulers.io()).blockingGet());
    }

    @Test
    public void pinSetThenCheckedRightAndWrong() {
        pin.loadKeys().blockingAwait();
        byte[] before = encryptionKey();
        // A null old PIN sets the first PIN; right after that, the attempt count is 5.
        pin.changePassword(null, "12345").blockingAwait();
        assertTrue(pin.hasPin());
        assertEquals(5, pin.getAttemptCount());
        assertTrue(pin.checkPin("12345"));
        assertFalse(pin.checkPin("54321"));
        assertArrayEquals(before, encryptionKey());
    }

    @Test
    public void lockThenUnlockWithPinOrFingerprintCipher() {
        pin.loadKeys().blockingAwait();
        // Locking before any PIN is set leaves the app authorized.
        pin.lock();
        assertTrue("without a PIN nothing locks", authorized());
        pin.changePassword(null, "1234").blockingAwait();
        pin.lock();
        assertFalse(authorized());
        assertTrue(pin.isLocked());
        // A wrong PIN does not unlock, and the app stays unauthorized.
        assertFalse(pin.checkPin("0000"));
        assertFalse(authorized());
        assertTrue(pin.checkPin("1234"));
        assertTrue(authorized());

        pin.lock();
        // The cipher from getCipher unlocks without the PIN. Reading the key afterwards shows the
        // keys are still usable.
        Cipher cipher = pin.getCipher();
        pin.unlockWithCipher(cipher).blockingAwait();
        assertTrue(authorized());
        encryptionKey();
    }

    @Test
    public void aPinChangeKeepsTheFingerprintChoice() {
        pin.loadKeys().blockingAwait();
        pin.changePassword(null, "1234").blockingAwait();
        pin.changePassword("1234", "5678").blockingAwait();
        pin.lock();
        pin.unlockWithCipher(pin.getCipher()).blockingAwait();
        assertTrue("on, the fingerprint unlocks after the change", authorized());

        // When fingerprint is turned off before a PIN change, it stays off after the change.
        pin.setFingerprintEnabled(false).blockingAwait();
        pin.changePassword("5678", "2468").blockingAwait();
        assertFalse("off, it stays off after the change", pin.isFingerprintEnabled());
    }

    @Test
    public void changedAndDroppedPinKeepTheKeys() {
        pin.loadKeys().blockingAwait();
        byte[] before = encryptionKey();
        pin.changePassword(null, "1234").blockingAwait();
        pin.changePassword("1234", "567890").blockingAwait();
        assertFalse(pin.checkPin("1234"));
        assertTrue(pin.checkPin("567890"));
        // An empty new PIN removes the PIN and leaves nothing locked.
        pin.changePassword("567890", "").blockingAwait();
        assertFalse(pin.hasPin());
        assertFalse(pin.isLocked());
        assertArrayEquals(before, encryptionKey());
    }

    @Test
    public void masterPasswordUnlocksAForgottenPin() {
        // Here the master password is saved before any loadKeys, and the key read just after
        // already exists.
        pin.saveMasterPassword("master").blockingAwait();
        byte[] before = encryptionKey();
        pin.changePassword(null, "1234").blockingAwait();
        // matchesPassword is the PIN's check (an emergency PIN must differ from it), not the master password's.
        assertTrue(pin.matchesPassword("1234"));
        assertFalse(pin.matchesPassword("master"));
        pin.lock();
        try {
            // A wrong password makes blockingAwait throw InvalidPasswordException and leaves the
            // app locked, with its PIN still set.
            pin.unlockWithPassword("other").blockingAwait();
            fail();
        } catch (InvalidPasswordException expected) {
        }
        assertFalse(authorized());
        assertTrue(pin.hasPin());

        // The master password unlocks the app and removes the PIN, while the encryption key stays
        // the same.
        pin.unlockWithPassword("master").blockingAwait();
        assertTrue(authorized());
        assertFalse(pin.hasPin());
        assertArrayEquals(before, encryptionKey());
    }
}
