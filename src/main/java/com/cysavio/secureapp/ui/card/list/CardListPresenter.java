/*
 * Drives the card list. loadCards fetches cards for the current query and sends the view either
 * the list or an empty or error state, while cards keeps the last result and is reordered in place
 * during a drag. A drag runs as onDragStart, moveCard and onDragEnd, and onDragEnd saves the new
 * id order unless the card ended where it started. Adding and deleting check the BiometricUnlock
 * lock first, and adding also asks it whether the element count allows another item.
 */
package com.cysavio.secureapp.ui.card.list;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import kotlin.collections.CollectionsKt;
import moxy.InjectViewState;
import moxy.MvpPresenter;

import unnamed.BiometricUnlock;
import unnamed.CardListView;
import unnamed.CardModel;
import unnamed.CardRepository;
import unnamed.ErrorCommand;
import unnamed.ErrorParser;
import unnamed.DisposableUtils;
import unnamed.MainScreenInteractor;

@InjectViewState
public class CardListPresenter extends MvpPresenter<CardListView> {
    private final CardRepository repository;
    private final BiometricUnlock connectivity;
    private final MainScreenInteractor swipeController;
    private final Scheduler scheduler;
    private final ErrorParser errorMapper;

    private List<CardModel> cards = new ArrayList<>();
    private CardModel selectedCard;
    private Disposable cardDisposable;
    private CompositeDisposable disposables = new CompositeDisposable();
    private Disposable loadDisposable;
    /**
     * This holds -1 until the first drag starts, then the position where the last drag began.
     */
    private int draggedPosition = -1;
    private boolean dragging;
    /**
     * The query starts null, and both TextUtils calls treat null as empty or equal.
     */
    private String query;

    public CardListPresenter(
            CardRepository repository,
            BiometricUnlock connectivity,
            MainScreenInteractor swipeController,
            Scheduler scheduler,
            ErrorParser errorMapper
    ) {
        this.repository = repository;
        this.connectivity = connectivity;
        this.swipeController = swipeController;
        this.scheduler = scheduler;
        this.errorMapper = errorMapper;
    }

    void onAddClick() {
        if (connectivity.isLocked()) {
            getViewState().showLockedDialog();
        } else {
            // The limit counts every element in the vault, not only the cards a search shows.
            disposables.add(repository.getElementCount()
                    .flatMap(connectivity::canAddItems)
                    .observeOn(scheduler)
                    .subscribe(this::handleAddResult, this::onCardError));
        }
    }

    private void handleAddResult(Boolean allowed) {
        if (allowed) {
            getViewState().openCardCreation();
        } else {
            // The dialog receives the number of cards currently loaded, which is the filtered
            // count when a search is active.
            getViewState().showLimitDialog(cards.size());
        }
    }

    void onCardSelected(CardModel cardModel) {
        if (connectivity.isLocked()) {
            getViewState().showLockedDialog();
        } else {
            // The card is remembered here so that loadSelectedCard knows which one to delete.
            this.selectedCard = cardModel;
            getViewState().showDeleteConfirmation(cardModel);
        }
    }

    void loadSelectedCard() {
        // This requires onCardSelected to have run first, because selectedCard starts null.
        DisposableUtils.release(cardDisposable, disposables);
        cardDisposable = repository.deleteCard(this.selectedCard.getId())
                .observeOn(scheduler)
                .subscribe(getViewState()::resetItems, this::onCardError);
        disposables.add(cardDisposable);
    }

    @SuppressLint("CheckResult")
    void onDragEnd(int position) {
        dragging = false;
        swipeController.setDragging(false);
        // A card dropped where it started leads only to a reload, restarting the load that
        // onDragStart released.
        if (position == draggedPosition) {
            loadCards();
            return;
        }
        // The ids of all cards, in their new order, are saved. This subscription is not tracked in
        // disposables.
        repository.saveOrder(CollectionsKt.map(cards, CardModel::getId))
                .observeOn(scheduler)
                .subscribe(this::reloadAfterDrag, this::onCardError);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        loadCards();
        getViewState().setAddButtonVisible(true);
    }

    /**
     * The running load is released so it does not replace the list in the middle of
     * a drag.
     */
    void onDragStart(int position) {
        this.draggedPosition = position;
        dragging = true;
        DisposableUtils.release(loadDisposable, disposables);
        // Expanded items are collapsed before the drag so the list can be reordered in place.
        getViewState().resetItems();
        swipeController.setDragging(true);
    }

    void moveCard(int previous, int target) {
        // The card moves by adjacent swaps. Moving from 1 to 3 swaps (1,2) and then (2,3), so the
        // card ends at index 3 and the two cards in between shift up by one. Each swap is reported
        // to the view.
        if (previous < target) {
            for (int i = previous; i < target; i++) {
                swapCards(i, i + 1);
            }
        } else {
            for (int i = previous; i > target; i--) {
                swapCards(i, i - 1);
            }
        }
    }

    void setSearchQuery(String query) {
        // An unchanged query, including null followed by null, does not trigger a reload.
        if (!TextUtils.equals(this.query, query)) {
            this.query = query;
            loadCards();
        }
    }

    private void reloadAfterDrag() {
        // If a new drag started before the save finished, the reload is skipped so the list is not
        // replaced mid-drag.
        if (!dragging) {
            loadCards();
        }
    }

    void openDetail(CardModel item) {
        getViewState().openCardDetail(item);
    }

    void setLoadingVisible(boolean loading) {
        // The add button is hidden while loading is visible and shown again once it ends.
        getViewState().setAddButtonVisible(!loading);
    }

    void refresh() {
        loadCards();
    }

    private void swapCards(int prevPosition, int targetPosition) {
        Collections.swap(cards, prevPosition, targetPosition);
        getViewState().moveItem(prevPosition, targetPosition);
    }

    private void loadCards() {
        // The loading state appears only when no cards are held yet, so later reloads keep the
        // current list on screen.
        if (cards.isEmpty()) {
            getViewState().showLoading();
        }
        DisposableUtils.release(loadDisposable, disposables);
        loadDisposable = repository.getCards(query)
                .observeOn(scheduler)
                .subscribe(this::onCardsLoaded, this::onListError);
        disposables.add(loadDisposable);
    }

    private void onListError(Throwable throwable) {
        ErrorCommand cmd = errorMapper.parseError(throwable);
        // When cards are already shown, a failed reload stays silent and keeps the old list.
        if (cards.isEmpty()) {
            getViewState().showLoadError(cmd);
        }
    }

    private void onCardsLoaded(List<CardModel> cardModels) {
        this.cards = cardModels;
        getViewState().showCards(cards);
        if (cards.isEmpty()) {
            // An empty result with a non-empty query passes true to showEmpty, and an empty result
            // without a query passes false.
            boolean isSearching = !TextUtils.isEmpty(query);
            getViewState().showEmpty(isSearching);
        } else {
            getViewState().showContent();
        }
    }

    private void onCardError(Throwable throwable) {
        // Add, delete and save-order failures are shown through showError, whether or not cards
        // are loaded.
        ErrorCommand cmd = errorMapper.parseError(throwable);
        getViewState().showError(cmd);
    }
}
