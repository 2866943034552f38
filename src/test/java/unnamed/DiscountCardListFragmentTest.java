/*
 * Runs the real main screen over a vault seeded with two discount cards and checks the discount
 * tab: listing, tap to detail, long-press delete, search with its empty state, and the purchase
 * prompt when a fifth card is added. setUp saves cards through a DiscountCardsInteractor built on
 * PhotoVault's parts; each test opens the tab through the bottom navigation and polls with settle,
 * which runs the main looper while the vault's io-thread reads finish. tearDown idles for the full
 * five seconds before closing the vault's notifications.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cysavio.secureapp.ui.common.toolbar.AdvancedToolbar;
import com.cysavio.secureapp.ui.discount_card.detail.DetailDiscountCardActivity;
import com.cysavio.securecard.Installer;
import com.cysavio.securecard.ui.main.MainScreenActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.cysavio.securecard.ui.purchase.PurchaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDateTime;

import io.reactivex.schedulers.Schedulers;

/** The discount tab of the main screen, over the vault the app's graph reads. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DiscountCardListFragmentTest {

    /** The main screen's frame (toolbar, coordinator, add button) holding the tab. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // setTheme comes before super.onCreate so the AppCompat theme is in place when the
            // window and layout are created.
            setTheme(R.style.Theme_App_Main);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main_tabs);
        }
    }

    private AppCompatActivity host;
    private DiscountCardsInteractor cards;

    @Before
    public void setUp() throws Exception {
        Application app = Installer.startApp();
        PhotoVault vault = new PhotoVault(app);
        cards = new DiscountCardsInteractor(vault.elements, vault.repository,
                new MetaSortRepository(vault.gson, vault.container, vault.keys, vault.crypto),
                vault.syncModel, vault.promptPresenter, Schedulers.io(), Schedulers.io());
        // The two cards differ in last-used time, one hour ago and two days ago; the listing test
        // expects Bakery first.
        save(cards, "Bakery", LocalDateTime.now().minusHours(1));
        save(cards, "Zoo", LocalDateTime.now().minusDays(2));
    }

    private RecyclerView openTab(int cardCount) {
        host = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        ((BottomNavigationView) host.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.menu_discount_cards);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // Waits for the expected card count and an enabled add button; settle does not fail on
        // timeout, so the later assertions catch a list that never arrived.
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == cardCount
                && host.findViewById(R.id.fab_add_element).isEnabled());
        return list;
    }

    @Test
    public void listsTheCardsAndATapOpensTheDetail() {
        RecyclerView list = openTab(2);
        // Also waits for both rows to be attached as children, since titles are read from child
        // views, not the adapter.
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        assertEquals(List.of("Bakery", "Zoo"), titles);
        // isShown requires the view and every ancestor to be visible, so this checks the list is
        // on screen, not just populated.
        assertTrue(list.isShown() && list.getChildAt(1).isShown());

        list.getChildAt(1).findViewById(R.id.cardImage).performClick();
        // The tap must start DetailDiscountCardActivity with a non-null id_arg extra.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DetailDiscountCardActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(started.getStringExtra("id_arg"));
    }

    @Test
    public void aLongPressAsksAndTheCardGoes() {
        RecyclerView list = openTab(2);
        settle(() -> list.getChildCount() == 2);
        // Long-pressing the first row, Bakery, opens a confirmation dialog; its positive button
        // removes the card, leaving only Zoo in both the list and the interactor.
        list.getChildAt(0).findViewById(R.id.cardImage).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Zoo", cards.searchDiscountCards(null).blockingFirst().get(0).getTitle());
    }

    @Test
    public void searchNarrowsNoMatchShowsTheEmptyTextAndClearingShowsTheCards() {
        RecyclerView list = openTab(2);
        AdvancedToolbar toolbar = host.findViewById(R.id.toolbar);
        // Turns on search mode, then types into the toolbar's field: zo matches only Zoo, qq
        // matches nothing and the empty string brings back both cards.
        toolbar.setSearchModeEnabled(true);
        EditText field = toolbar.findViewById(R.id.search_field);
        field.setText("zo");
        settle(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(list.isShown());
        field.setText("qq");
        TextView empty = host.findViewById(R.id.emptyText);
        settle(empty::isShown);
        assertEquals(host.getString(R.string.empty_list_text), empty.getText().toString());
        // With no match the list is hidden and no ProgressBar inside the fragment container is
        // visible.
        assertFalse(list.isShown() || spinnerShown(host.findViewById(R.id.fl_fragment_container)));
        field.setText("");
        settle(() -> list.getAdapter().getItemCount() == 2);
        settle(list::isShown);
        assertTrue(list.isShown() && !empty.isShown());
    }

    @Test
    public void anEmptyVaultShowsTheEmptyStateAndNoSpinner() {
        // Calls findCard for each stored card and waits on each; openTab(0) then waits for an
        // adapter with no items.
        for (DiscountCard card : cards.searchDiscountCards(null).blockingFirst()) {
            cards.findCard(card.getId()).blockingAwait();
        }
        openTab(0);
        // The views with ids progressBar and tvOrder must be shown, yet no ProgressBar inside the
        // fragment container may be.
        assertTrue(host.findViewById(R.id.progressBar).isShown() && host.findViewById(R.id.tvOrder).isShown());
        assertFalse(spinnerShown(host.findViewById(R.id.fl_fragment_container)));
    }

    /**
     * Walks the view tree depth first and returns true if any ProgressBar in it is shown; a leaf
     * just returns its own check.
     */
    private static boolean spinnerShown(View view) {
        boolean shown = view instanceof ProgressBar && view.isShown();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown |= spinnerShown(((ViewGroup) view).getChildAt(i));
        }
        return shown;
    }

    @Test
    public void theFifthCardNeedsTheSubscription() {
        save(cards, "Anchor", LocalDateTime.now().minusDays(3));
        save(cards, "Dairy", LocalDateTime.now().minusDays(4));
        openTab(4);

        host.findViewById(R.id.fab_add_element).performClick();
        settle(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog limit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(limit);
        limit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle(() -> false) never finishes early, so it runs the looper for the full five
        // seconds to let the purchase screen start.
        settle(() -> false);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PurchaseActivity.class.getName(), started.getComponent().getClassName());
    }

    @After
    public void tearDown() throws Exception {
        settle(() -> false);
        PhotoVault.closeNotifications();
    }

    /**
     * Saves a card with an empty id and the given title and last-used time, blocking until
     * upsertCard completes.
     */
    private static void save(DiscountCardsInteractor cards, String title, LocalDateTime lastUsed) {
        cards.upsertCard(new DiscountCard("", LocalDateTime.now(), null, 0L, title, lastUsed, "123", null,
                null, false, "key", null, 0L, null, 0L, null, null)).blockingAwait();
    }

    /** Runs the main looper until done, for at most five seconds (the vault reads on the io threads). */
    private static void settle(BooleanSupplier done) {
        // An already-true condition sets the deadline to now, so the loop is skipped; otherwise it
        // polls every 10 ms for up to 5,000 ms.
        long end = System.currentTimeMillis() + (done.getAsBoolean() ? 0 : 5000L);
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // This last idle runs even after a timeout, so the caller's assertions see whatever the
        // looper had pending.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
