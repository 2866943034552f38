/*
 * Runs DiscountCardListPresenter against a real PhotoVault and DiscountCardsInteractor, with
 * RecordingView in the fragment's place keeping the last values the presenter pushed. setUp stores
 * three cards with different last-use times, attaches the view and waits until all three are shown
 * and a sort order is reported. Each test then acts on the presenter and polls with settle until
 * the view, or the stored order element, reaches the expected state. The interactor works on
 * Schedulers.io() and the presenter observes on the Android main thread, so results only show up
 * while the main looper is being run.
 */
package com.cysavio.secureapp.ui.discount_card.list;

import com.cysavio.securecard.Installer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.threeten.bp.LocalDateTime;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.DiscountCard;
import unnamed.DiscountCardsInteractor;
import unnamed.ElementBase;
import unnamed.ElementFinder;
import unnamed.ErrorCommand;
import unnamed.ErrorParser;
import unnamed.FileSortOrder;
import unnamed.FirebaseAnalyticsTracker;
import unnamed.ItemMapper;
import unnamed.ListStateView;
import unnamed.LocalKeyStoreTest;
import unnamed.MainScreenInteractor;
import unnamed.MetaSortRepository;
import unnamed.PhotoVault;

/** The discount tab's list over the real vault: sort, reorder, delete and the add gate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiscountCardListPresenterTest {
    private PhotoVault vault;
    private DiscountCardsInteractor interactor;
    private DiscountCardListPresenter presenter;
    private final RecordingView view = new RecordingView();

    @Before
    public void setUp() {
        vault = new PhotoVault(ApplicationProvider.getApplicationContext());
        interactor = new DiscountCardsInteractor(vault.elements, vault.repository,
                new MetaSortRepository(vault.gson, vault.container, vault.keys, vault.crypto),
                vault.syncModel, vault.promptPresenter, Schedulers.io(), Schedulers.io());
        LocalDateTime now = LocalDateTime.now();
        save("Bakery", now.minusHours(1));
        save("Zoo", now.minusDays(2));
        save("Anchor", now.minusDays(5));
        presenter = new DiscountCardListPresenter(interactor, vault.unlock, new MainScreenInteractor(),
                AndroidSchedulers.mainThread(), new ErrorParser(vault.context, new FirebaseAnalyticsTracker(vault.context)));
        presenter.attachView(view);
        // attachView loads asynchronously, so without this wait the tests would start from an
        // empty list.
        settle(() -> view.items.size() == 3 && view.order != null);
    }

    @Test
    public void listsAndSortsTheCards() {
        // USE_TIME_DESC is most recent first. It gives Bakery (1 hour ago), then Zoo (2 days),
        // then Anchor (5 days).
        assertEquals(FileSortOrder.USE_TIME_DESC, view.order);
        assertEquals(Arrays.asList("Bakery", "Zoo", "Anchor"), view.titles());

        presenter.changeOrder(FileSortOrder.NAME_A_Z);
        // The poll waits on both the reported order and the head of the list, so the assertion
        // cannot run between the two updates.
        settle(() -> view.order == FileSortOrder.NAME_A_Z && view.titles().get(0).equals("Anchor"));
        assertEquals(Arrays.asList("Anchor", "Bakery", "Zoo"), view.titles());
    }

    @Test
    public void dragStoresTheManualOrder() throws Exception {
        presenter.onDragStarted(0);
        // Moving index 0 to 2 takes Bakery out and puts it last, so [Bakery, Zoo, Anchor] becomes
        // [Zoo, Anchor, Bakery]. The view shows this at once, before the drop.
        presenter.moveCard(0, 2);
        assertEquals(Arrays.asList("Zoo", "Anchor", "Bakery"), view.titles());
        // The drop is what stores the new order. The ids are then taken from the view as it now
        // stands.
        presenter.onPositionChanged(2);
        List<String> ids = new ArrayList<>();
        for (DiscountCard card : view.items) {
            ids.add(card.getId());
        }
        // The order is written in the background, so the test polls until the stored ORDER element
        // matches the view's ids.
        settle(() -> ids.equals(storedIds()));
        assertEquals(ids, storedIds());
    }

    @Test
    public void aCardDroppedWhereItStartedLeavesTheListLive() {
        presenter.onDragStarted(1);
        // The card is dropped at its own start position (1 to 1), and a card saved afterwards must
        // still reach the view.
        presenter.onPositionChanged(1);
        save("Dairy", LocalDateTime.now());
        settle(() -> view.items.size() == 4);
        assertEquals(4, view.items.size());
    }

    @Test
    public void deleteRemovesTheSelectedCard() {
        // Index 1 is Zoo under the default use-time order.
        DiscountCard zoo = view.items.get(1);
        presenter.onCardSelected(zoo);
        // Selecting a card only asks for confirmation through showItemDialog. Nothing is removed
        // until deleteSelectedCard is called.
        assertSame(zoo, view.deleteAsked);
        presenter.deleteSelectedCard();
        settle(() -> view.items.size() == 2);
        assertEquals(Arrays.asList("Bakery", "Anchor"), view.titles());
    }

    @Test
    public void addingStopsAtTheFreeLimit() {
        // With three cards stored the add goes through. After a fourth card is saved, the next
        // click is refused and the view records 4.
        presenter.onAddCardClicked();
        settle(() -> view.addStarted);
        assertTrue(view.addStarted);

        save("Dairy", LocalDateTime.now());
        settle(() -> view.items.size() == 4);
        presenter.onAddCardClicked();
        settle(() -> view.limitShownAt == 4);
        assertEquals(4, view.limitShownAt);
    }

    /** The prompts a new card records go to the process-wide notifications database: closed and forgotten here. */
    @After
    public void tearDown() throws Exception {
        settle(() -> true);
        Installer.forgetDatabases();
    }

    private void save(String title, LocalDateTime lastUsed) {
        // blockingAwait makes each save finish before the caller goes on, so setUp's three cards
        // are stored before the presenter loads.
        interactor.upsertCard(new DiscountCard("", LocalDateTime.now(), null, 0L, title, lastUsed, "123", null,
                null, false, "key", null, 0L, null, 0L, null, null)).blockingAwait();
    }

    private List<String> storedIds() {
        // Reads the ORDER element straight from the container, mapping items with the vault's
        // Gson, crypto and keys. A null order gives null, which never equals the id list, so
        // settle keeps polling.
        ElementBase.OrderConfig order = LocalKeyStoreTest.io(() -> (ElementBase.OrderConfig) ElementFinder.find(
                vault.container.getAllItems(), ElementBase.ElementKind.ORDER, new ItemMapper(vault.gson, vault.crypto),
                vault.keys.getKeys()));
        return order == null ? null : order.getIds();
    }

    /**
     * Polls for up to 5 s, idling the main looper and sleeping 10 ms between checks. On timeout it
     * returns without error, and the assertion that follows reports the failure.
     */
    private static void settle(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The list screen's side, as the fragment would show it. */
    static final class RecordingView implements ListStateView {
        /**
         * showItems replaces this reference rather than copying into it, so it always holds the
         * list the presenter passed last.
         */
        List<DiscountCard> items = new ArrayList<>();
        FileSortOrder order;
        DiscountCard deleteAsked;
        boolean addStarted;
        /**
         * Stays -1 until removeItemAt is called.
         */
        int limitShownAt = -1;

        List<String> titles() {
            List<String> titles = new ArrayList<>();
            for (DiscountCard card : items) {
                titles.add(card.getTitle());
            }
            return titles;
        }

        @Override public void showItems(List<DiscountCard> data) { items = data; }
        @Override public void setRefreshing(boolean refreshing) { }
        @Override public void removeItemAt(int adapterPosition) { limitShownAt = adapterPosition; }
        @Override public void showItemDialog(DiscountCard cardModel) { deleteAsked = cardModel; }
        @Override public void setSelectionMode(boolean selectable) { }
        @Override public void removeItem(DiscountCard item) { }
        @Override public void updateItem(ErrorCommand item) { }
        @Override public void hideLoading() { }
        @Override public void showError() { }
        @Override public void showLoading() { }
        @Override public void showItem(ErrorCommand item) { }
        @Override public void showEmptyState() { addStarted = true; }
        @Override public void showSortOption(FileSortOrder sortOption) { order = sortOption; }
        @Override public void notifyItemMoved(int fromPosition, int toPosition) { }
    }
}
