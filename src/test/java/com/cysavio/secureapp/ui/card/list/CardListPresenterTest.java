package com.cysavio.secureapp.ui.card.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.AesCryptoEngine;
import unnamed.AnalyticsLogger;
import unnamed.BillingStateRepository;
import unnamed.CardListView;
import unnamed.CardModel;
import unnamed.CardRepository;
import unnamed.ContainerRepository;
import unnamed.CryptoEngine;
import unnamed.DestinationMapper;
import unnamed.ElementFlagsStorage;
import unnamed.ElementItemConverter;
import unnamed.ErrorCommand;
import unnamed.ErrorParser;
import unnamed.ItemMapper;
import unnamed.ItemSerializer;
import unnamed.LicenseFlowFactory;
import unnamed.LocalKeyStore;
import unnamed.MainScreenInteractor;
import unnamed.MetaSortRepository;
import unnamed.PaymentSystemsLoader;
import unnamed.PinCipherManager;
import unnamed.PreferenceStore;
import unnamed.SecuritySettingsStore;
import unnamed.SubscriptionCatalog;
import unnamed.SubscriptionInteractor;
import unnamed.UiStateStore;
import unnamed.VaultItemRepository;
import unnamed.billing.PlayStoreRegistration;

/** The cards tab's presenter over the real vault (encrypted rows in the container database). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardListPresenterTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private final List<String> shown = new ArrayList<>();
    private volatile List<CardModel> cards;
    private volatile Boolean searchingEmpty;
    private CardRepository repository;
    private Gson gson;
    private ContainerRepository container;
    private LocalKeyStore keys;
    private CryptoEngine crypto;
    /** Moxy holds attached views weakly: the test keeps its own. */
    private CardListView view;

    @Before
    public void setUp() {
        ContainerDatabase db = ContainerDatabase.getDatabase(context);
        gson = new GsonBuilder().registerTypeAdapter(LocalDateTime.class, new DateTimeConverter()).create();
        crypto = new AesCryptoEngine();
        Installer.installDeviceKeyStore();
        keys = new LocalKeyStore(db, db.getFirstDao(), new SecuritySettingsStore(context, gson, new DestinationMapper()),
                new PinCipherManager(context, new PreferenceStore(context), crypto), crypto);
        container = new ContainerRepository(context, new unnamed.SecureItemMapper());
        ElementFlagsStorage flags = new ElementFlagsStorage(context);
        flags.setEraseData(false);
        VaultItemRepository vault = new VaultItemRepository(container, keys, crypto, Schedulers.io(), flags,
                new ElementItemConverter(gson, crypto), new ItemSerializer(gson, crypto), new ItemMapper(gson, crypto));
        io(() -> { keys.eraseData(); keys.createKeys(null); keys.commitKeys(); return true; });
        repository = new CardRepository(vault, new MetaSortRepository(gson, container, keys, crypto),
                new PaymentSystemsLoader(context), "Card");
    }

    private CardListPresenter attachedPresenter() {
        PlayStoreRegistration.install((Application) context);
        SubscriptionInteractor unpaid = new SubscriptionInteractor(new BillingStateRepository(new LicenseFlowFactory()
                .createLicenseFlow(context, new SubscriptionCatalog().getSubscriptionPlans(), AndroidSchedulers.mainThread())),
                new SubscriptionCatalog().getDefaultPaywallState(), new UiStateStore(context));
        ErrorParser parser = new ErrorParser(context, new AnalyticsLogger() {
            @Override public void reset() { }
            @Override public void logEvent(String eventName) { }
            @Override public void logException(Throwable throwable) { }
        });
        CardListPresenter presenter = new CardListPresenter(repository, unpaid, new MainScreenInteractor(),
                AndroidSchedulers.mainThread(), parser);
        view = new CardListView() {
            @Override public void showDeleteConfirmation(CardModel cardModel) { shown.add("confirm " + cardModel.getTitle()); }
            @Override public void openCardCreation() { shown.add("create"); }
            @Override public void openCardDetail(CardModel cardModel) { shown.add("detail"); }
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
        await(() -> cards != null && cards.size() == 2);

        presenter.setSearchQuery("gold");
        await(() -> cards.size() == 1);
        assertEquals("Visa gold", cards.get(0).getTitle());

        presenter.setSearchQuery("nothing");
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

        presenter.onDragStart(0);
        presenter.moveCard(0, 2);
        presenter.onDragEnd(2);
        List<String> expected = new ArrayList<>(before.subList(1, 3));
        expected.add(before.get(0));
        await(() -> titles().equals(expected));
        // A fresh read of the vault (a restart) gives the stored order.
        cards = repository.getCards(null).blockingFirst();
        assertEquals(expected, titles());

        CardModel first = cards.get(0);
        presenter.onCardSelected(first);
        presenter.loadSelectedCard();
        await(() -> cards.size() == 2 && !cards.contains(first));
        assertEquals("confirm " + first.getTitle(), shown.get(0));
    }

    @Test
    public void theFifthElementUnpaidBringsTheLimitDialog() {
        save("1", null);
        save("2", null);
        save("3", null);
        CardListPresenter presenter = attachedPresenter();
        presenter.onAddClick();
        await(() -> shown.contains("create"));

        save("4", null);
        presenter.onAddClick();
        await(() -> shown.contains("limit"));
    }

    private static <T> T io(Callable<T> call) {
        return Single.fromCallable(call).subscribeOn(Schedulers.io()).blockingGet();
    }

    /** Runs the main looper, where the presenter's results land, until the condition holds. */
    private static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
