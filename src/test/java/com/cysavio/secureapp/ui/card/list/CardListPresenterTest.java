/*
 * Exercises CardListPresenter through a hand-written view that records what the presenter shows:
 * each card list into a volatile field, one-off events as strings, and the empty state's searching
 * flag. The presenter works on the vault's repository and delivers results on the Android
 * main-thread scheduler, while the test's saves and reads run through io and await polls until the
 * recorded state matches. The tests cover search filtering, a drag order kept in the vault, delete
 * after confirmation, a drop in place that leaves the list updating, and the unpaid limit on
 * adding.
 */
package com.cysavio.secureapp.ui.card.list;

import static com.cysavio.secureapp.ui.card.CardTestVault.await;
import static com.cysavio.secureapp.ui.card.CardTestVault.io;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.cysavio.secureapp.ui.card.CardTestVault;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.CardListView;
import unnamed.CardModel;
import unnamed.CardRepository;
import unnamed.ErrorCommand;
import unnamed.MainScreenInteractor;

/** The cards tab's presenter over the real vault (encrypted rows in the container database). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardListPresenterTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private final List<String> shown = new ArrayList<>();
    /**
     * The latest list given to showCards, copied; volatile so the test's polling reads each new
     * list.
     */
    private volatile List<CardModel> cards;
    /**
     * Null after showContent; after showEmpty, true or false as its searching argument says.
     */
    private volatile Boolean searchingEmpty;
    private CardTestVault vault;
    private CardRepository repository;
    /** Moxy holds attached views weakly: the test keeps its own. */
    private CardListView view;

    @Before
    public void setUp() {
        // The application here is a plain Application, so the vault is built over the test context
        // without starting the app.
        vault = new CardTestVault(context);
        repository = vault.repository;
    }

    private CardListPresenter attachedPresenter() {
        // vault.unpaid() gives the presenter an unpaid state, which the limit test depends on.
        CardListPresenter presenter = new CardListPresenter(repository, vault.unpaid(), new MainScreenInteractor(),
                AndroidSchedulers.mainThread(), vault.errorParser());
        // Only the calls the tests check record anything; moves, loading, resets and the add
        // button's visibility are ignored.
        view = new CardListView() {
            @Override public void showDeleteConfirmation(CardModel cardModel) { shown.add("confirm " + cardModel.getTitle()); }
            @Override public void openCardCreation() { shown.add("create"); }
            @Override public void openCardDetail(CardModel cardModel) { shown.add("detail"); }
            // Copies the items, so later changes to the presenter's list do not alter what the
            // test sees.
            @Override public void showCards(List<CardModel> items) { cards = new ArrayList<>(items); }
            @Override public void showError(ErrorCommand error) { shown.add("error"); }
            @Override public void moveItem(int fromPosition, int toPosition) { }
            @Override public void showLoading() { }
            @Override public void showLockedDialog() { shown.add("locked"); }
            @Override public void showContent() { searchingEmpty = null; }
            @Override public void showLoadError(ErrorCommand error) { shown.add("load error"); }
            @Override public void showEmpty(boolean searching) { searchingEmpty = searching; }
            @Override public void showLimitDialog(int limit) { shown.add("limit"); }
            @Override public void resetItems() { }
            @Override public void setAddButtonVisible(boolean visible) { }
        };
        // Moxy runs the presenter's first-attach work here, so cards saved beforehand reach
        // showCards.
        presenter.attachView(view);
        return presenter;
    }

    private void save(String title, String number) {
        CardModel card = new CardModel("", title);
        card.setNumber(number);
        card.setCvv("123");
        io(() -> { repository.saveCard(card).blockingAwait(); return true; });
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (CardModel card : cards) titles.add(card.getTitle());
        return titles;
    }

    @Test
    public void listsStoredCardsAndFiltersBySearch() {
        save("Visa gold", "4111111111111111");
        save("Master", "5500000000000004");
        CardListPresenter presenter = attachedPresenter();
        // Both saved cards must be shown before searching, so the filter applies to a loaded list.
        await(() -> cards != null && cards.size() == 2);

        presenter.setSearchQuery("gold");
        await(() -> cards.size() == 1);
        assertEquals("Visa gold", cards.get(0).getTitle());

        presenter.setSearchQuery("nothing");
        // An empty result under a query must reach showEmpty with searching set to true.
        await(() -> cards.isEmpty() && Boolean.TRUE.equals(searchingEmpty));
    }

    @Test
    public void dragOrderIsStoredAndDeleteRemovesTheCard() {
        save("A", "4111111111111111");
        save("B", "5500000000000004");
        save("C", "340000000000009");
        CardListPresenter presenter = attachedPresenter();
        await(() -> cards != null && cards.size() == 3);
        List<String> before = titles();

        // Mirrors a drag: start at 0, a single move to 2, and the end at 2.
        presenter.onDragStart(0);
        presenter.moveCard(0, 2);
        presenter.onDragEnd(2);
        // Example: if before is A, B, C, the expected order is B, C, A.
        List<String> expected = new ArrayList<>(before.subList(1, 3));
        expected.add(before.get(0));
        await(() -> titles().equals(expected));
        // A fresh read of the vault (a restart) gives the stored order.
        cards = io(() -> repository.getCards(null).blockingFirst());
        assertEquals(expected, titles());

        CardModel first = cards.get(0);
        // Selecting a card and then loading it records a confirmation for that card and ends with
        // the card gone from the shown list.
        presenter.onCardSelected(first);
        presenter.loadSelectedCard();
        await(() -> cards.size() == 2 && !cards.contains(first));
        // The confirmation is the first recorded event, so nothing else was shown before it.
        assertEquals("confirm " + first.getTitle(), shown.get(0));
    }

    @Test
    public void aCardDroppedWhereItStartedLeavesTheListLive() {
        save("A", "4111111111111111");
        save("B", "5500000000000004");
        CardListPresenter presenter = attachedPresenter();
        await(() -> cards != null && cards.size() == 2);

        // A drag that starts and ends at position 1 with no move; the later save must still reach
        // the view, so the list keeps following the vault.
        presenter.onDragStart(1);
        presenter.onDragEnd(1);
        save("C", "340000000000009");
        await(() -> cards.size() == 3);
    }

    @Test
    public void theFifthElementUnpaidBringsTheLimitDialog() {
        // Cards with a null number still count toward the limit.
        save("1", null);
        save("2", null);
        save("3", null);
        CardListPresenter presenter = attachedPresenter();
        // With three cards stored, adding opens card creation.
        presenter.onAddClick();
        await(() -> shown.contains("create"));

        save("4", null);
        // After a fourth card, the same click brings the limit dialog.
        presenter.onAddClick();
        await(() -> shown.contains("limit"));
    }
}
