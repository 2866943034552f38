package com.cysavio.secureapp.ui.discount_card.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.cysavio.secureapp.data.source.local.db.NotificationsDatabase;

import java.lang.reflect.Field;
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
import unnamed.ElementsView;
import unnamed.ErrorCommand;
import unnamed.ErrorParser;
import unnamed.FirebaseAnalyticsTracker;
import unnamed.MetaSortRepository;
import unnamed.PhotoVault;
import unnamed.VaultItem;

/** Opening a discount card shows it and stamps its last use; delete removes it and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetailDiscountCardPresenterTest {
    private PhotoVault vault;
    private DiscountCardsInteractor interactor;
    private DetailDiscountCardPresenter presenter;
    private final RecordingView view = new RecordingView();
    private final LocalDateTime weekAgo = LocalDateTime.now().minusDays(7);

    @Before
    public void setUp() {
        vault = new PhotoVault(ApplicationProvider.getApplicationContext());
        interactor = new DiscountCardsInteractor(vault.elements, vault.repository,
                new MetaSortRepository(vault.gson, vault.container, vault.keys, vault.crypto),
                vault.syncModel, vault.promptPresenter, Schedulers.io(), Schedulers.io());
        interactor.upsertCard(new DiscountCard("", LocalDateTime.now(), null, 0L, "Bakery", weekAgo, "123", null,
                "10% off", false, "key", null, 0L, null, 0L, null, null)).blockingAwait();
        String id = vault.elements.observeElements(VaultItem.ItemType.DISCOUNT_CARD).subscribeOn(Schedulers.io()).blockingFirst().getList().get(0).getId();
        presenter = new DetailDiscountCardPresenter(interactor, vault.unlock, AndroidSchedulers.mainThread(),
                new ErrorParser(vault.context, new FirebaseAnalyticsTracker(vault.context)), id);
        presenter.attachView(view);
    }

    @Test
    public void openingStampsTheLastUse() {
        settle(() -> view.shown != null && stored().getLastUsedTime().isAfter(weekAgo));
        assertEquals("Bakery", view.shown.getTitle());
        assertTrue(stored().getLastUsedTime().isAfter(LocalDateTime.now().minusMinutes(1)));
    }

    @Test
    public void deleteRemovesTheCardAndCloses() {
        settle(() -> view.shown != null);
        presenter.deleteCard();
        settle(() -> view.closed);
        assertTrue(view.closed);
        assertEquals(0, vault.elements.observeElements(VaultItem.ItemType.DISCOUNT_CARD).subscribeOn(Schedulers.io()).blockingFirst().getList().size());
    }

    @After
    public void tearDown() throws Exception {
        settle(() -> true);
        Field instance = NotificationsDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        NotificationsDatabase database = (NotificationsDatabase) instance.get(null);
        if (database != null) {
            database.close();
        }
        instance.set(null, null);
    }

    private DiscountCard stored() {
        return (DiscountCard) vault.elements.observeElements(VaultItem.ItemType.DISCOUNT_CARD).subscribeOn(Schedulers.io()).blockingFirst().getList().get(0);
    }

    private static void settle(BooleanSupplier done) {
        long end = System.currentTimeMillis() + (done.getAsBoolean() ? 0 : 3000L);
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    static final class RecordingView implements ElementsView {
        DiscountCard shown;
        boolean closed;

        @Override public void showItems(DiscountCard item) { shown = item; }
        @Override public void showEmpty() { }
        @Override public void showError(ErrorCommand errorCommand) { }
        @Override public void showItemUpdated(DiscountCard item) { }
        @Override public void hideProgress() { }
        @Override public void showDeleteDialog() { }
        @Override public void showMessage() { closed = true; }
        @Override public void showLoading() { }
        @Override public void showLoadingError(ErrorCommand errorCommand) { }
    }
}
