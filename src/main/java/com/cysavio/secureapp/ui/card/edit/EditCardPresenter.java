/*
 * Edits one CardModel held in the field card. View callbacks write straight into it, and
 * CardRepository requests for payment-system detection, save, delete and load deliver their
 * results on scheduler back to PaymentCardView commands. onFirstViewAttach chooses the mode: a
 * null cardId starts a new card with a default title, and any other id loads that card, which then
 * replaces card. Each repeatable request keeps its latest Disposable, which is released through
 * DisposableUtils before the next one starts, and all of them sit in disposables until onDestroy.
 * The lock state of connectivity decides whether saving and the delete confirmation may go ahead.
 */
package com.cysavio.secureapp.ui.card.edit;

import android.annotation.SuppressLint;

import java.util.List;
import java.util.Map;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import moxy.InjectViewState;
import org.threeten.bp.LocalDateTime;
import moxy.MvpPresenter;

import unnamed.BiometricUnlock;
import unnamed.CardModel;
import unnamed.CardRepository;
import unnamed.CardScanResult;
import unnamed.CustomField;
import unnamed.ErrorCommand;
import unnamed.ErrorParser;
import unnamed.ErrorType;
import unnamed.ExpiryParser;
import unnamed.FieldType;
import unnamed.OnboardingStateManager;
import unnamed.PaymentCardView;
import unnamed.PaymentSystem;
import unnamed.DisposableUtils;
import unnamed.OptionalValue;

@InjectViewState
public class EditCardPresenter extends MvpPresenter<PaymentCardView> {
    private final CardRepository repository;
    private final BiometricUnlock connectivity;
    private final OnboardingStateManager progressTracker;
    private final ErrorParser errorMapper;
    private final Scheduler scheduler;
    private final String cardId;

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * A blank card lets the setters work before any load. onCardUpdated swaps in a new object, so
     * edits made to the blank one are dropped when a load finishes.
     */
    private CardModel card = new CardModel("", "");
    /**
     * Each of these four handles keeps only the latest request of its kind, so a repeat call can
     * release the earlier one.
     */
    private Disposable refreshDisposable;
    private Disposable validateDisposable;
    private Disposable saveDisposable;
    private Disposable loadDisposable;

    public EditCardPresenter(
            CardRepository repository,
            BiometricUnlock connectivity,
            OnboardingStateManager progressTracker,
            Scheduler scheduler,
            ErrorParser errorMapper,
            String cardId
    ) {
        this.repository = repository;
        this.connectivity = connectivity;
        this.progressTracker = progressTracker;
        this.scheduler = scheduler;
        this.errorMapper = errorMapper;
        this.cardId = cardId;
    }

    /**
     * The setters change only the in-memory card. Nothing reaches the repository until saveCard.
     */
    void setOwner(String name) {
        card.setCompanyName(name);
    }

    void setExpiry(String expiry) {
        // Unlike setExpiryDate, this does not push the parsed date back to the view.
        card.setExpirationDate(ExpiryParser.parse(expiry));
    }

    void setNote(String note) {
        // The text is stored as the card's CVV.
        card.setCvv(note);
    }

    void showNotes() {
        getViewState().showNfcDialog();
    }

    void setAddress(String address) {
        // The text is stored as the card's PIN.
        card.setPin(address);
    }

    void showSaved() {
        getViewState().startScanScreen();
    }

    void openColorSelection() {
        getViewState().showColorSelection(card);
    }

    void showColor() {
        // The currency screen opens with the card's current currency preselected.
        String currency = card.getCurrency();
        getViewState().startSelectCurrencyScreen(currency);
    }

    void setColor(String color) {
        // The value is stored as the card's currency.
        card.setCurrency(color);
    }

    void updateFields(String color, String backgroundColor) {
        card.setColor(color);
        card.setBackground(backgroundColor);
        // Color and background change together, then the preview is redrawn once.
        getViewState().showCardLoading(card);
    }

    void reload() {
        loadCard();
    }

    void hideProgress() {
        // This passes through showProgress, so it also advances progressTracker to step 4 before
        // calling goBack(false).
        showProgress(false);
    }

    void setTitle(String title) {
        card.setTitle(title);
    }

    void setDescription(String description) {
        card.setCardHolderName(description);
    }

    void restoreState(CardScanResult cardEditModel) {
        // The scanned number always replaces the current one. Expiry and holder name are applied
        // only when the scan supplied them, so values the user already typed survive a partial
        // scan.
        card.setNumber(cardEditModel.getNumber());
        String expiry = cardEditModel.getExpiry();
        if (expiry != null) {
            LocalDateTime filledDate = ExpiryParser.parse(expiry);
            card.setExpirationDate(filledDate);
        }
        String cardholder = cardEditModel.getHolderName();
        if (cardholder != null) {
            card.setCardHolderName(cardholder);
        }
        // The NFC reader stops before the redraw, so no further scans arrive while the filled card
        // is shown.
        getViewState().stopNfcReader();
        getViewState().showCardLoading(card);
    }

    void showCardIfOnline() {
        // A locked state shows the lock dialog. Otherwise the view asks the user to confirm
        // deleting the current card.
        if (connectivity.isLocked()) {
            getViewState().showHellLockDialog();
        } else {
            getViewState().showConfirmDeleteCard(card);
        }
    }

    void setCardNumber(String number) {
        // All whitespace is removed before storing and detecting, so "4111 1111 1111 1111" becomes
        // "4111111111111111".
        String cardNumber = number.replaceAll("\\s", "");
        card.setNumber(cardNumber);
        // The previous detection is released before the new one subscribes, so validateDisposable
        // and disposables hold at most one detection request.
        DisposableUtils.release(validateDisposable, disposables);
        validateDisposable = repository.detectPaymentSystem(cardNumber)
                .observeOn(scheduler)
                .subscribe(this::applyCard);
        disposables.add(validateDisposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing ends every tracked request. After this, anything added to a disposed
        // CompositeDisposable is disposed at once.
        disposables.dispose();
    }

    void saveCard() {
        if (connectivity.isLocked()) {
            getViewState().showHellLockDialog();
        } else {
            // The view records its state before the request, and onSaveError reverts it through
            // persistState.
            getViewState().saveState();
            DisposableUtils.release(saveDisposable, disposables);
            saveDisposable = repository.saveCard(card)
                    .observeOn(scheduler)
                    .subscribe(this::onSaveSuccess, this::onSaveError);
            disposables.add(saveDisposable);
        }
    }

    /**
     * This deletes the card identified by cardId. On success, showLoading leads to goBack(true);
     * on failure, the error is shown and the delete state is hidden again.
     */
    void refresh() {
        getViewState().showDeleteState();
        DisposableUtils.release(refreshDisposable, disposables);
        refreshDisposable = repository.deleteCard(cardId)
                .observeOn(scheduler)
                .subscribe(this::showLoading, this::onRefreshError);
        disposables.add(refreshDisposable);
    }

    void setExpiryDate(String expiry) {
        LocalDateTime value = ExpiryParser.parse(expiry);
        card.setExpirationDate(value);
        // Unlike setExpiry, the parsed date is also sent to the view.
        getViewState().updateExpirationTime(value);
    }

    void addItem(CustomField customField) {
        List<CustomField> items = card.getCustomFields();
        // The size is read before adding, so it equals the index of the new field. For example,
        // with 2 fields the insert is reported at position 2.
        int itemCount = items.size();
        items.add(customField);
        getViewState().notifyCustomFieldInserted(itemCount);
    }

    void removeItem(CustomField value) {
        // The first equal field is removed; if none matches, the list is unchanged but the view is
        // still refreshed. Focus goes to the position equal to the new size.
        card.getCustomFields().remove(value);
        getViewState().showCustomFieldFocus(card.getCustomFields().size());
        getViewState().showCardLoading(card);
    }

    private void onCardLoadError(Throwable throwable) {
        ErrorCommand errorCmd = errorMapper.parseError(throwable);
        // Load failures use showErrorLoading, which is separate from the showErrorMessage path
        // used by delete and save errors.
        getViewState().showErrorLoading(errorCmd);
    }

    private void onRefreshError(Throwable throwable) {
        ErrorCommand errorCmd = errorMapper.parseError(throwable);
        getViewState().showErrorMessage(errorCmd);
        getViewState().hideDeleteState();
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // In both modes, the delete state is hidden, the view state is stored and field
        // suggestions are requested before the new-versus-existing branch.
        getViewState().hideDeleteState();
        getViewState().persistState();
        loadFields();
        // A null cardId means a new card: edit mode is off, the blank card is drawn, the keyboard
        // opens and a default title is fetched.
        if (cardId == null) {
            getViewState().disableEditMode();
            getViewState().showCardLoading(card);
            getViewState().showKeyboard();
            loadDefaultName();
        } else {
            getViewState().enableEditMode();
            loadCard();
        }
    }

    @SuppressLint("CheckResult")
    private void loadFields() {
        // This subscription is not kept in disposables. Errors are dropped, so
        // setupAutoCompleteItems is simply never called when the request fails.
        repository.getFieldSuggestions()
                .observeOn(scheduler)
                .subscribe(this::showFields, EditCardPresenter::ignoreFieldsError);
    }

    @SuppressLint("CheckResult")
    private void loadDefaultName() {
        // This is requested only for a new card. On failure, the title stays as it was.
        repository.getDefaultName()
                .observeOn(scheduler)
                .subscribe(this::applyTitle, EditCardPresenter::ignoreTitleError);
    }

    private static void ignoreFieldsError(Throwable throwable) {
        //ignored
    }

    private void showFields(Map<FieldType, List<String>> map) {
        getViewState().setupAutoCompleteItems(map);
    }

    private static void ignoreTitleError(Throwable throwable) {
        //ignored
    }

    private void applyTitle(String title) {
        card.setTitle(title);
        getViewState().showCardLoading(card);
    }

    private void loadCard() {
        // The loading indicator is hidden first, then any earlier load is released before the new
        // one starts.
        getViewState().hideLoading();
        DisposableUtils.release(loadDisposable, disposables);
        loadDisposable = repository.getCard(cardId)
                .observeOn(scheduler)
                .subscribe(this::onCardUpdated, this::onCardLoadError);
        disposables.add(loadDisposable);
    }

    private void onCardUpdated(CardModel item) {
        // The loaded model replaces card entirely, so later setter calls edit the loaded object.
        card = item;
        getViewState().showCardLoading(card);
    }

    private void onSaveSuccess() {
        // Step 3 is recorded here, and showProgress then records step 4, so a successful save
        // advances both steps in that order.
        progressTracker.advanceToStep3();
        showProgress(false);
    }

    private void showLoading() {
        showProgress(true);
    }

    private void showProgress(boolean visible) {
        // Every call advances progressTracker to step 4, whichever flag is passed: false from
        // hideProgress and onSaveSuccess, true after a delete.
        progressTracker.advanceToStep4();
        getViewState().goBack(visible);
    }

    private void onSaveError(Throwable throwable) {
        // The saved view state is restored first. Validation errors then go to
        // persistStateWithError, and all other types go to showErrorMessage.
        getViewState().persistState();
        ErrorCommand errorCmd = errorMapper.parseError(throwable);
        if (errorCmd.getType() == ErrorType.VALIDATION) {
            getViewState().persistStateWithError(errorCmd);
        } else {
            getViewState().showErrorMessage(errorCmd);
        }
    }

    private void applyCard(OptionalValue<PaymentSystem> map) {
        // The detected system is stored on the card and also shown in the view.
        PaymentSystem paymentSystem = map.getValue();
        card.setPaymentSystem(paymentSystem);
        getViewState().updatePaymentSystem(paymentSystem);
    }
}
