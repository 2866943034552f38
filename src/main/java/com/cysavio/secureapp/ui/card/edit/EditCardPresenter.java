package com.cysavio.secureapp.ui.card.edit;

import android.annotation.SuppressLint;

import java.util.List;
import java.util.Map;

import moxy.InjectViewState;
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
import unnamed.PaymentCardExpiry;
import unnamed.PaymentCardView;
import unnamed.PaymentSystem2;
import unnamed.RxUtils;
import unnamed.ValueHolder;
import unnamed.fy;
import unnamed.kx2;
import unnamed.zi0;

/**
 * Presenter for the card editor. A null cardId means a new card is being created; otherwise the
 * stored card is loaded and edited.
 */
@InjectViewState
public class EditCardPresenter extends MvpPresenter<PaymentCardView> {
    private final CardRepository repository;
    private final BiometricUnlock connectivity;
    private final OnboardingStateManager progressTracker;
    private final ErrorParser errorMapper;
    private final kx2 scheduler;
    private final String cardId;

    private final fy disposables = new fy();
    /**
     * Starts as an empty model so the setters have something to write to before any load.
     * onCardUpdated replaces this reference, so edits made before a load finishes are dropped.
     */
    private CardModel card = new CardModel("", "");
    private zi0 refreshDisposable;
    private zi0 validateDisposable;
    private zi0 saveDisposable;
    private zi0 loadDisposable;

    public EditCardPresenter(
            CardRepository repository,
            BiometricUnlock connectivity,
            OnboardingStateManager progressTracker,
            kx2 scheduler,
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

    void setOwner(String name) {
        card.setOwner(name);
    }

    void setExpiry(String expiry) {
        card.setExpiryText(expiry);
    }

    void setNote(String note) {
        card.setNote(note);
    }

    void showNotes() {
        getViewState().showNotes();
    }

    void setAddress(String address) {
        card.setAddress(address);
    }

    void showSaved() {
        getViewState().showSaved();
    }

    void openColorSelection() {
        getViewState().openColorSelection(card);
    }

    void showColor() {
        String color = card.getColor();
        getViewState().showColor(color);
    }

    void setColor(String color) {
        card.setColor(color);
    }

    void updateFields(String color, String backgroundColor) {
        card.setName(color);
        card.setSubtitle(backgroundColor);
        getViewState().showCard(card);
    }

    void reload() {
        loadCard();
    }

    void hideProgress() {
        showProgress(false);
    }

    void setTitle(String title) {
        card.setTitle(title);
    }

    void setDescription(String description) {
        card.setHolderName(description);
    }

    /**
     * Merges scan results into the current card. The number is always overwritten, but a null
     * expiry or holder name leaves the existing value in place.
     */
    void restoreState(CardScanResult cardEditModel) {
        card.setNumber(cardEditModel.getNumber());
        String expiry = cardEditModel.getExpiry();
        if (expiry != null) {
            PaymentCardExpiry filledDate = ExpiryParser.parse(expiry);
            card.setExpiry(filledDate);
        }
        String cardholder = cardEditModel.getHolderName();
        if (cardholder != null) {
            card.setHolderName(cardholder);
        }
        getViewState().onCardDataRestored();
        getViewState().showCard(card);
    }

    void showCardIfOnline() {
        if (connectivity.isLocked()) {
            getViewState().showLockedDialog();
        } else {
            getViewState().showDeleteConfirmation(card);
        }
    }

    void setCardNumber(String number) {
        // Strips all whitespace, so formatted input such as "4111 1111" is stored and checked as
        // "41111111".
        String cardNumber = number.replaceAll("\\s", "");
        card.setNumber(cardNumber);
        // The previous detection request goes through disposeSafely before the field is
        // reassigned, so only the request for the newest number is tracked.
        RxUtils.disposeSafely(validateDisposable, disposables);
        validateDisposable = repository.detectPaymentSystem(cardNumber)
                .s(scheduler)
                .w(this::applyCard);
        disposables.a(validateDisposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.g();
    }

    /**
     * Saving is refused while locked. Otherwise the save spinner is shown first; onSaveError hides
     * it, and onSaveSuccess closes the editor.
     */
    void saveCard() {
        if (connectivity.isLocked()) {
            getViewState().showLockedDialog();
        } else {
            getViewState().showSaveProgress();
            RxUtils.disposeSafely(saveDisposable, disposables);
            saveDisposable = repository.saveCard(card)
                    .s(scheduler)
                    .z(this::onSaveSuccess, this::onSaveError);
            disposables.a(saveDisposable);
        }
    }

    void refresh() {
        getViewState().showDeleteProgress();
        RxUtils.disposeSafely(refreshDisposable, disposables);
        refreshDisposable = repository.deleteCard(cardId)
                .s(scheduler)
                .z(this::showLoading, this::onRefreshError);
        disposables.a(refreshDisposable);
    }

    void setExpiryDate(String expiry) {
        PaymentCardExpiry value = ExpiryParser.parse(expiry);
        card.setExpiry(value);
        getViewState().showExpiry(value);
    }

    /**
     * The index sent to the view is the size before adding, which is the new field's position. For
     * example, with 3 existing fields the new one is at index 3.
     */
    void addItem(CustomField customField) {
        List<CustomField> items = card.getFields();
        int itemCount = items.size();
        items.add(customField);
        getViewState().showFieldAdded(itemCount);
    }

    /**
     * Removal goes by equality on the field value. The view is told the remaining count, and it is
     * notified even if the value was not in the list.
     */
    void removeItem(CustomField value) {
        card.getFields().remove(value);
        getViewState().showFieldRemoved(card.getFields().size());
        getViewState().showCard(card);
    }

    private void onCardLoadError(Throwable throwable) {
        ErrorCommand errorCmd = errorMapper.parse(throwable);
        getViewState().showCardLoadError(errorCmd);
    }

    private void onRefreshError(Throwable throwable) {
        ErrorCommand errorCmd = errorMapper.parse(throwable);
        getViewState().showError(errorCmd);
        getViewState().hideDeleteProgress();
    }

    /**
     * Field suggestions load in both modes. The default name is fetched only when creating; an
     * existing card's name comes from loadCard.
     */
    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        getViewState().hideDeleteProgress();
        getViewState().hideSaveProgress();
        loadFields();
        if (cardId == null) {
            getViewState().showCreateMode();
            getViewState().showCard(card);
            getViewState().focusFirstField();
            loadDefaultName();
        } else {
            getViewState().showEditMode();
            loadCard();
        }
    }

    /**
     * The returned subscription is neither stored nor added to disposables. A failure is ignored
     * and the view simply gets no suggestions.
     */
    @SuppressLint("CheckResult")
    private void loadFields() {
        repository.getFieldSuggestions()
                .s(scheduler)
                .x(this::showFields, EditCardPresenter::ignoreFieldsError);
    }

    /**
     * As with loadFields, the result is not kept. A failure leaves the card's current name
     * unchanged.
     */
    @SuppressLint("CheckResult")
    private void loadDefaultName() {
        repository.getDefaultName()
                .s(scheduler)
                .x(this::applyTitle, EditCardPresenter::ignoreTitleError);
    }

    private static void ignoreFieldsError(Throwable throwable) {
        //ignored
    }

    private void showFields(Map<FieldType, List<String>> map) {
        getViewState().showFieldSuggestions(map);
    }

    private static void ignoreTitleError(Throwable throwable) {
        //ignored
    }

    private void applyTitle(String title) throws Throwable {
        card.setName(title);
        getViewState().showCard(card);
    }

    /**
     * Shows the loading state and replaces any earlier load. Each card delivered replaces the
     * whole local model.
     */
    private void loadCard() {
        getViewState().showCardLoading();
        RxUtils.disposeSafely(loadDisposable, disposables);
        loadDisposable = repository.getCard(cardId)
                .v()
                .s(scheduler)
                .x(this::onCardUpdated, this::onCardLoadError);
        disposables.a(loadDisposable);
    }

    private void onCardUpdated(CardModel item) {
        card = item;
        getViewState().showCard(card);
    }

    private void onSaveSuccess() {
        progressTracker.onItemSaved();
        showProgress(false);
    }

    private void showLoading() {
        showProgress(true);
    }

    private void showProgress(boolean visible) {
        progressTracker.onEditorClosed();
        getViewState().close(visible);
    }

    /**
     * Both branches hide the save spinner. Validation errors get their own view method; every
     * other error uses the generic display.
     */
    private void onSaveError(Throwable throwable) {
        getViewState().hideSaveProgress();
        ErrorCommand errorCmd = errorMapper.parse(throwable);
        if (errorCmd.getType() == ErrorType.VALIDATION) {
            getViewState().showValidationError(errorCmd);
        } else {
            getViewState().showError(errorCmd);
        }
    }

    /**
     * The card and the view are given the same detected payment system, so the two stay in step.
     */
    private void applyCard(ValueHolder<PaymentSystem2> map) {
        PaymentSystem2 paymentSystem = map.getValue();
        card.setPaymentSystem(paymentSystem);
        getViewState().showPaymentSystem(paymentSystem);
    }
}
