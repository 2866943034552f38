/*
 * Runs VaultItemRepository end to end under Robolectric against the app's ContainerDatabase, an
 * AesCryptoEngine and a LocalKeyStore. Cards go in through saveElement and come back through
 * observeElements, so serialising, encryption and decryption all run. setUp clears the erase flag
 * and erases any keys, so each test that needs keys creates them itself, with or without a
 * password. The tests cover a plain round trip, a row whose data was swapped for another row's,
 * the precedence of the erase flag in getStatus, and re-encryption on a password change.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static unnamed.LocalKeyStoreTest.io;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.cysavio.secureapp.data.models.exceptions.InvalidPasswordException;
import com.cysavio.secureapp.data.models.exceptions.NoPublicKeysException;
import com.cysavio.secureapp.data.source.local.db.ContainerDatabase;
import com.cysavio.secureapp.data.util.DateTimeConverter;
import com.cysavio.securecard.Installer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.threeten.bp.LocalDateTime;

import java.util.Collections;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VaultItemRepositoryTest {
    private LocalKeyStore keys;
    private ContainerRepository container;
    private ElementFlagsStorage flags;
    private VaultItemRepository repository;

    @Before
    public void setUp() {
        Context context = ApplicationProvider.getApplicationContext();
        ContainerDatabase db = ContainerDatabase.getDatabase(context);
        Gson gson = new GsonBuilder().registerTypeAdapter(LocalDateTime.class, new DateTimeConverter()).create();
        CryptoEngine crypto = new AesCryptoEngine();
        Installer.installDeviceKeyStore();
        keys = new LocalKeyStore(db, db.getFirstDao(), new SecuritySettingsStore(context, gson, new DestinationMapper()),
                new PinCipherManager(context, new PreferenceStore(context), crypto), crypto);
        container = new ContainerRepository(context, new SecureItemMapper());
        flags = new ElementFlagsStorage(context);
        // Starts each test with the erase flag off; eraseFlagWinsOverMissingKeys shows that with
        // it on, getStatus reports ERASE_DATA_INTERRUPTED even when no keys exist.
        flags.setEraseData(false);
        repository = new VaultItemRepository(container, keys, crypto, Schedulers.io(), flags,
                new ElementItemConverter(gson, crypto), new ItemSerializer(gson, crypto), new ItemMapper(gson, crypto));
        // Erases keys through LocalKeyStoreTest.io, which hands back the block's value
        // (checkPassword's result is read that way below), so no test starts with keys.
        io(() -> { keys.eraseData(); return true; });
    }

    /**
     * Creates and then commits the keys in one io block; tests pass null when no password is
     * wanted and "old" for the password change.
     */
    private void createKeys(String password) {
        io(() -> { keys.createKeys(password); keys.commitKeys(); return true; });
    }

    /**
     * Only title and number vary between cards; the cvv "123" is checked after the round trip to
     * show every field is restored.
     */
    private static PaymentCard card(String title, String number) {
        return new PaymentCard("", LocalDateTime.now(), null, 0L, title, "Bank", null, null, false,
                number, "J DOE", null, null, "123", "0000", "EUR", null);
    }

    /**
     * Subscribes on an io thread and blocks for the first emission of the CARD stream, giving the
     * list as decrypted at that moment.
     */
    private List<VaultItem> cards() {
        return repository.observeElements(VaultItem.ItemType.CARD).subscribeOn(Schedulers.io()).blockingFirst().getList();
    }

    @Test
    public void savedCardReadsBack() {
        createKeys(null);
        // saveElement returns the stored item, and its id must match the one read back.
        VaultItem saved = repository.saveElement(card("Visa", "4111111111111111")).subscribeOn(Schedulers.io()).blockingGet();

        List<VaultItem> read = cards();
        assertEquals(1, read.size());
        PaymentCard card = (PaymentCard) read.get(0);
        assertEquals(saved.getId(), card.getId());
        assertEquals("4111111111111111", card.getNumber());
        assertEquals("123", card.getCvv());
    }

    @Test
    public void tamperedRowIsDroppedAndDeleted() {
        createKeys(null);
        String kept = repository.saveElement(card("Kept", "1")).subscribeOn(Schedulers.io()).blockingGet().getId();
        String tampered = repository.saveElement(card("Tampered", "2")).subscribeOn(Schedulers.io()).blockingGet().getId();
        io(() -> {
            ContainerItem keptRow = null;
            ContainerItem tamperedRow = null;
            // Finds both rows by the ids saveElement returned, scanning every stored row.
            for (ContainerItem row : container.getAllItems()) {
                if (row.getId().equals(kept)) keptRow = row;
                if (row.getId().equals(tampered)) tamperedRow = row;
            }
            // Valid ciphertext of another row under this row's signature.
            tamperedRow.setData(keptRow.getData());
            container.saveItems(Collections.singletonList(tamperedRow));
            return true;
        });

        List<VaultItem> read = cards();
        assertEquals(1, read.size());
        assertEquals(kept, read.get(0).getId());
        // The tampered id must be gone from storage itself, not only filtered out of the read
        // result.
        for (ContainerItem row : io(container::getAllItems)) {
            assertFalse(tampered.equals(row.getId()));
        }
    }

    @Test
    public void eraseFlagWinsOverMissingKeys() {
        flags.setEraseData(true);
        // The flag is set and setUp erased the keys, yet getStatus answers ERASE_DATA_INTERRUPTED
        // instead of failing.
        assertEquals(EraseStatus.ERASE_DATA_INTERRUPTED, repository.getStatus().subscribeOn(Schedulers.io()).blockingGet());
        flags.setEraseData(false);
        // With the flag off and still no keys, the same call fails with NoPublicKeysException,
        // which blockingGet rethrows.
        try {
            repository.getStatus().subscribeOn(Schedulers.io()).blockingGet();
            fail();
        } catch (NoPublicKeysException expected) {
        }
        createKeys(null);
        // Once keys exist, the status is EXISTS.
        assertEquals(EraseStatus.EXISTS, repository.getStatus().subscribeOn(Schedulers.io()).blockingGet());
    }

    @Test
    public void passwordChangeReencryptsAndRefusesWrongPassword() {
        createKeys("old");
        repository.saveElement(card("Visa", "4111")).subscribeOn(Schedulers.io()).blockingGet();
        try {
            // A wrong current password must fail with InvalidPasswordException, rethrown by
            // blockingAwait.
            repository.changePassword("wrong", "new", false).blockingAwait();
            fail();
        } catch (InvalidPasswordException expected) {
        }

        repository.changePassword("old", "new", false).blockingAwait();

        // After the change, the key store accepts "new", and the card saved under "old" still
        // decrypts to its number.
        assertTrue(io(() -> keys.checkPassword("new")));
        assertEquals("4111", ((PaymentCard) cards().get(0)).getNumber());
    }
}
