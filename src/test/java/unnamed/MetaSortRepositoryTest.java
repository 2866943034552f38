/*
 * Tests the stored sort choice using a vault repository and a sort repository that share one
 * container and key store, over freshly created keys. One test saves three discount cards with
 * different last-use times and checks the listed order under the default, the name order and the
 * creation-date order. The other test checks that saving a manual element order leaves the
 * discount sort choice as it was. Every repository call is subscribed on the io scheduler and
 * awaited, since the database refuses the test thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.LocalKeyStoreTest.io;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.cysavio.secureapp.data.source.local.db.ContainerDatabase;
import com.cysavio.secureapp.data.util.DateTimeConverter;
import com.cysavio.securecard.Installer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.threeten.bp.LocalDateTime;

import io.reactivex.schedulers.Schedulers;

/** The discount tab's sort choice is stored encrypted and orders the cards the vault lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MetaSortRepositoryTest {
    private MetaSortRepository sortOrders;
    private VaultItemRepository vault;

    @Before
    public void setUp() {
        Context context = ApplicationProvider.getApplicationContext();
        ContainerDatabase db = ContainerDatabase.getDatabase(context);
        Gson gson = new GsonBuilder().registerTypeAdapter(LocalDateTime.class, new DateTimeConverter()).create();
        CryptoEngine crypto = new AesCryptoEngine();
        Installer.installDeviceKeyStore();
        LocalKeyStore keys = new LocalKeyStore(db, db.getFirstDao(), new SecuritySettingsStore(context, gson, new DestinationMapper()),
                new PinCipherManager(context, new PreferenceStore(context), crypto), crypto);
        ContainerRepository container = new ContainerRepository(context, new SecureItemMapper());
        ElementFlagsStorage flags = new ElementFlagsStorage(context);
        flags.setEraseData(false);
        // The vault and the sort repository below share container, keys and engine, so the sort
        // choice and the cards live in one vault.
        vault = new VaultItemRepository(container, keys, crypto, Schedulers.io(), flags,
                new ElementItemConverter(gson, crypto), new ItemSerializer(gson, crypto), new ItemMapper(gson, crypto));
        sortOrders = new MetaSortRepository(gson, container, keys, crypto);
        // Each test gets fresh committed keys after the previous ones are erased.
        io(() -> { keys.eraseData(); keys.createKeys(null); keys.commitKeys(); return true; });
    }

    @Test
    public void sortChoiceOrdersTheCards() {
        LocalDateTime now = LocalDateTime.now();
        // Last-use times are 1 hour, 2 days and 5 days ago, so most recent first gives Bakery,
        // Zoo, Anchor.
        save(card("Bakery", now.minusHours(1)));
        save(card("Zoo", now.minusDays(2)));
        save(card("Anchor", now.minusDays(5)));

        // Nothing stored yet: last use first.
        assertEquals(FileSortOrder.USE_TIME_DESC, currentOrder());
        assertEquals(Arrays.asList("Bakery", "Zoo", "Anchor"), titles());

        sortOrders.saveSortOrder(FileSortOrder.NAME_A_Z).subscribeOn(Schedulers.io()).blockingAwait();
        assertEquals(FileSortOrder.NAME_A_Z, currentOrder());
        // Alphabetical by title.
        assertEquals(Arrays.asList("Anchor", "Bakery", "Zoo"), titles());

        // Saving stamps a new card's creation time, so the newest saved comes first.
        sortOrders.saveSortOrder(FileSortOrder.CREATION_DATE_DESC).subscribeOn(Schedulers.io()).blockingAwait();
        // The cards were saved as Bakery, Zoo, Anchor, so Anchor has the latest creation time and
        // Bakery the earliest.
        assertEquals(Arrays.asList("Anchor", "Zoo", "Bakery"), titles());
    }

    @Test
    public void manualOrderKeepsTheDiscountSortChoice() {
        sortOrders.saveSortOrder(FileSortOrder.NAME_A_Z).subscribeOn(Schedulers.io()).blockingAwait();
        // A manual order for two ids is saved after the name choice; the check below expects the
        // discount choice untouched.
        sortOrders.saveElementOrder(SortOrder.MANUAL, Arrays.asList("b", "a")).subscribeOn(Schedulers.io()).blockingAwait();

        assertEquals(FileSortOrder.NAME_A_Z, currentOrder());
    }

    private FileSortOrder currentOrder() {
        // Takes the first emission as the current choice.
        return sortOrders.observeSortOrder().subscribeOn(Schedulers.io()).blockingFirst();
    }

    private void save(DiscountCard card) {
        vault.saveElement(card).subscribeOn(Schedulers.io()).blockingGet();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Reads the first emitted list of discount cards; each item is cast, so the list must hold
        // only cards.
        for (VaultItem item : vault.observeElements(VaultItem.ItemType.DISCOUNT_CARD).subscribeOn(Schedulers.io()).blockingFirst().getList()) {
            titles.add(((DiscountCard) item).getTitle());
        }
        return titles;
    }

    private static DiscountCard card(String title, LocalDateTime lastUsed) {
        // Only the title and last-use time vary between cards; every other argument is the same
        // for each.
        return new DiscountCard("", LocalDateTime.now(), null, 0L, title, lastUsed, "123", null, null, false,
                "key", null, 0L, null, 0L, null, null);
    }
}
