/*
 * Tests EditCardPresenter directly, with no activity, over CardTestVault's layers in a plain
 * Application, so the vault helper makes the keys itself. attachedPresenter builds a presenter for
 * a card id and attaches a view that records calls, either in the shown list or in volatile
 * fields. The presenter posts to the main-thread scheduler, so each test uses await to pump the
 * looper until the awaited call arrives. The tests cover creating a card that reads back decrypted
 * while no raw row holds its number, editing then deleting a card, and refusing a short number. A
 * last test covers ExpiryParser's end-of-month rule.
 */
package com.cysavio.secureapp.ui.card.edit;

import static com.cysavio.secureapp.ui.card.CardTestVault.await;
import static com.cysavio.secureapp.ui.card.CardTestVault.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.cysavio.secureapp.ui.card.CardTestVault;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.threeten.bp.LocalDateTime;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.CardModel;
import unnamed.ContainerItem;
import unnamed.CustomField;
import unnamed.ErrorCommand;
import unnamed.ErrorType;
import unnamed.ExpiryParser;
import unnamed.FieldType;
import unnamed.FileModel;
import unnamed.OnboardingStateManager;
import unnamed.PaymentCardView;
import unnamed.PaymentSystem;
import unnamed.RemoteSettingsRepositoryImpl;
import unnamed.RemoteSettingsSource;
import unnamed.RemoteSettingsSync;
import unnamed.UiStateStore;

/** The card editor's presenter: what it saves lands encrypted in the vault and reads back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditCardPresenterTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * View callbacks write these while the test thread polls them through await. The copy-on-write
     * list and volatile fields let every read see the latest write without a
     * ConcurrentModificationException.
     */
    private final List<String> shown = new CopyOnWriteArrayList<>();
    private volatile PaymentSystem paymentSystem;
    private volatile CardModel shownCard;
    private volatile ErrorCommand saveError;
    private CardTestVault vault;
    /** Moxy holds attached views weakly: the test keeps its own. */
    private PaymentCardView view;

    @Before
    public void setUp() {
        vault = new CardTestVault(context);
    }

    /**
     * Creates a fresh presenter. A null cardId is expected to produce a new card, and an id is
     * expected to load that stored card. It builds a new UiStateStore and onboarding manager on
     * every call, and vault.unpaid registers billing again. The view is kept in a field, so it
     * stays reachable while attached.
     */
    private EditCardPresenter attachedPresenter(String cardId) {
        UiStateStore uiState = new UiStateStore(context);
        OnboardingStateManager onboarding = new OnboardingStateManager(uiState,
                new RemoteSettingsSync(new RemoteSettingsSource("http://127.0.0.1:1/", io.reactivex.schedulers.Schedulers.io()),
                        new RemoteSettingsRepositoryImpl(context)), false);
        EditCardPresenter presenter = new EditCardPresenter(vault.repository, vault.unpaid(), onboarding,
                AndroidSchedulers.mainThread(), vault.errorParser(), cardId);
        // Calls the tests check are logged in shown as short words, or kept in the payment system,
        // card and save-error fields. The remaining callbacks do nothing.
        view = new PaymentCardView() {
            @Override public void showKeyboard() { }
            @Override public void stopNfcReader() { }
            @Override public void updateExpirationTime(LocalDateTime time) { }
            @Override public void saveState() { shown.add("saving"); }
            @Override public void goBack(boolean discardChanges) { shown.add("closed"); }
            @Override public void showCustomFieldFocus(int position) { }
            @Override public void showConfirmDeleteCard(CardModel cardModel) { shown.add("confirm delete"); }
            @Override public void enableEditMode() { shown.add("edit mode"); }
            @Override public void disableEditMode() { shown.add("create mode"); }
            @Override public void updatePaymentSystem(PaymentSystem system) { paymentSystem = system; }
            @Override public void startScanScreen() { }
            @Override public void persistState() { }
            @Override public void setupAutoCompleteItems(Map<FieldType, List<String>> fields) { }
            @Override public void showErrorMessage(ErrorCommand command) { shown.add("error"); }
            @Override public void showCardLoading(CardModel cardModel) { shownCard = cardModel; }
            @Override public void startSelectCurrencyScreen(String currency) { shown.add("currency " + currency); }
            @Override public void showHellLockDialog() { shown.add("locked"); }
            @Override public void hideDeleteState() { }
            @Override public void notifyCustomFieldInserted(int position) { shown.add("field " + position); }
            @Override public void showDeleteState() { }
            @Override public void hideLoading() { }
            @Override public void showNfcDialog() { }
            @Override public void showErrorLoading(ErrorCommand command) { shown.add("load error"); }
            @Override public void showColorSelection(CardModel cardModel) { shown.add("colour"); }
            @Override public void persistStateWithError(ErrorCommand errorCommand) { saveError = errorCommand; }
        };
        // Attaching starts the presenter's first load, which the tests detect through shownCard.
        presenter.attachView(view);
        return presenter;
    }

    /**
     * Blocks on io for the first list the repository emits.
     */
    private List<CardModel> stored() {
        return io(() -> vault.repository.getCards(null).blockingFirst());
    }

    @Test
    public void newCardIsStoredEncryptedWithItsSystemCurrencyColourAndField() {
        EditCardPresenter presenter = attachedPresenter(null);
        // A new card is expected to get the default title "Card 1", and the first recorded view
        // call must be the switch to create mode.
        await(() -> shownCard != null && "Card 1".equals(shownCard.getTitle()));
        assertEquals("create mode", shown.get(0));

        presenter.setCardNumber("5500 0000 0000 0004");
        // The payment system is worked out asynchronously from the number, so the test waits for
        // it.
        await(() -> paymentSystem != null);
        assertEquals("Mastercard", paymentSystem.getName());
        presenter.setExpiryDate("08/29");
        presenter.setNote("123");
        presenter.setColor("EUR");
        presenter.showColor();
        presenter.updateFields("#FF0000", "shirt_1");
        presenter.addItem(new CustomField(FileModel.CustomFieldType.URL, "Site", "https://bank.example"));
        // The last two recorded calls must be the currency screen opened for EUR, followed by the
        // new custom field inserted at position 0.
        assertEquals("currency EUR", shown.get(shown.size() - 2));
        assertEquals("field 0", shown.get(shown.size() - 1));
        presenter.saveCard();
        // Saving ends with goBack, which the view records as "closed". Only after that is the
        // store read back.
        await(() -> shown.contains("closed"));

        CardModel card = stored().get(0);
        // The spaces typed in the number are gone in the stored value.
        assertEquals("5500000000000004", card.getNumber());
        assertEquals("Mastercard", card.getPaymentSystem().getName());
        // "08/29" becomes the last second of August 2029: day 31 at 23:59:59.
        assertEquals(LocalDateTime.of(2029, 8, 31, 23, 59, 59), card.getExpirationDate());
        assertEquals("EUR", card.getCurrency());
        assertEquals("#FF0000", card.getColor());
        assertEquals("https://bank.example", card.getCustomFields().get(0).getValue());
        // Every raw container row is scanned. None may contain the plain number in its data, which
        // shows the card is stored encrypted.
        for (ContainerItem row : io(vault.container::getAllItems)) {
            assertFalse(String.valueOf(row.getData()).contains("5500000000000004"));
        }
    }

    @Test
    public void editChangesTheStoredCardAndDeleteRemovesIt() {
        CardModel card = new CardModel("", "Old");
        card.setNumber("4111111111111111");
        // Saved directly through the repository, so the presenter below starts in edit mode on an
        // existing card.
        io(() -> { vault.repository.saveCard(card).blockingAwait(); return true; });
        String id = stored().get(0).getId();

        EditCardPresenter presenter = attachedPresenter(id);
        await(() -> shownCard != null && "Old".equals(shownCard.getTitle()));
        presenter.setTitle("New");
        presenter.saveCard();
        await(() -> shown.contains("closed"));
        assertEquals("New", stored().get(0).getTitle());
        // Only the title was changed, yet the stored card is expected to carry the payment system
        // detected from its number.
        assertEquals("Visa", stored().get(0).getPaymentSystem().getName());

        shown.clear();
        // With the card loaded, refresh is expected to remove it: the view closes and the store
        // ends up empty.
        presenter.refresh();
        await(() -> shown.contains("closed"));
        assertEquals(0, stored().size());
    }

    @Test
    public void aShortNumberIsRefusedWithAValidationError() {
        EditCardPresenter presenter = attachedPresenter(null);
        await(() -> shownCard != null);
        presenter.setCardNumber("4111");
        presenter.saveCard();
        await(() -> saveError != null);
        // The refusal reaches the view through persistStateWithError with type VALIDATION, not
        // through goBack.
        assertEquals(ErrorType.VALIDATION, saveError.getType());
        assertFalse(shown.contains("closed"));
        assertEquals(0, stored().size());
    }

    @Test
    public void expiryIsTheLastMomentOfThePrintedMonth() {
        // The two-digit year 24 is read as 2024, a leap year, so February ends on the 29th. A
        // four-digit year is accepted too. Month 13 and text without a slash both give null.
        assertEquals(LocalDateTime.of(2024, 2, 29, 23, 59, 59), ExpiryParser.parse("02/24"));
        assertEquals(LocalDateTime.of(2031, 12, 31, 23, 59, 59), ExpiryParser.parse("12/2031"));
        assertNull(ExpiryParser.parse("13/24"));
        assertNull(ExpiryParser.parse("1224"));
    }
}
