/*
 * Drives the discount card list screen. It loads cards for the current search query and the saved
 * sort option, then pushes them to the view. It reorders cards in place while the user drags, then
 * saves the new id order. It gates adding and opening cards on the biometric lock. Only one card
 * load and one delete subscription are live at a time, because each start disposes the previous
 * one. A drag cancels any pending load, so fresh data cannot replace the list under the user's
 * finger.
 */
package com.cysavio.secureapp.ui.discount_card.list

import android.annotation.SuppressLint
import android.text.TextUtils
import com.cysavio.secureapp.ui.common.moxy.AppPresenter
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import java.util.Collections
import moxy.InjectViewState
import unnamed.BiometricUnlock
import unnamed.DiscountCard
import unnamed.DiscountCardsInteractor
import unnamed.ErrorParser
import unnamed.FileSortOrder
import unnamed.ListStateView
import unnamed.MainScreenInteractor
import unnamed.safeDispose

@InjectViewState
class DiscountCardListPresenter(
        private val cardsInteractor: DiscountCardsInteractor,
        private val subscriptionInteractor: BiometricUnlock,
        private val mainScreenInteractor: MainScreenInteractor,
        uiScheduler: Scheduler,
        errorParser: ErrorParser
) : AppPresenter<ListStateView>(uiScheduler, errorParser) {

    /**
     * A getter, not a stored field: each access asks the base class for its disposables again.
     */
    private val compositeDisposable get() = getDisposables()
    private var loadCardsDisposable: Disposable? = null
    private var deleteDisposable: Disposable? = null
    private var searchQuery: String? = null
    private var selectedCard: DiscountCard? = null
    private var reloadSuppressed: Boolean = false

    private var cards: List<DiscountCard> = ArrayList()
    /**
     * Holds the position captured in onDragStarted; -1 means no drag has started yet.
     */
    private var pendingPosition = -1

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadCards()
        loadOrder()
        viewState.setRefreshing(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }

    fun onSearchQueryChanged(searchQuery: String?) {
        // TextUtils.equals treats two nulls as equal, so repeating the same query, or clearing an
        // already empty one, triggers no reload.
        if (!TextUtils.equals(this.searchQuery, searchQuery)) {
            this.searchQuery = searchQuery
            loadCards()
        }
    }

    private fun loadCards() {
        // The loading indicator appears only on a first load. Later reloads keep the current list
        // on screen.
        if (cards.isEmpty()) {
            viewState.showLoading()
        }

        loadCardsDisposable.safeDispose(compositeDisposable)
        loadCardsDisposable = cardsInteractor.searchDiscountCards(searchQuery)
                .observeOn(uiScheduler)
                .subscribe(::showCards, ::onLoadError)

        compositeDisposable.add(loadCardsDisposable!!)
    }

    private fun loadOrder() {
        val disposable = cardsInteractor.getOrderType()
                .observeOn(uiScheduler)
                .subscribe(viewState::showSortOption, ::onDefaultError)
        disposable.addDisposable()
    }

    private fun showCards(cards: List<DiscountCard>) {
        // The same list is shared with the view, so swaps while dragging reach it too
        this.cards = cards
        viewState.showItems(cards)

        // For an empty result, selection mode is true only when a search is active, which lets the
        // view tell "no matches" apart from "no cards at all".
        if (this.cards.isEmpty()) {
            val isSearchResultsEmpty = !TextUtils.isEmpty(searchQuery)
            viewState.setSelectionMode(isSearchResultsEmpty)
        } else {
            viewState.hideLoading()
        }
    }

    private fun onLoadError(error: Throwable) {
        val message = errorParser.parseError(error)

        // Once cards are shown, a failed reload is ignored and the old list stays on screen.
        if (cards.isEmpty()) {
            viewState.updateItem(message)
        }
    }

    private fun swapCards(fromIndex: Int, toIndex: Int) {
        // This swaps the elements of the same list object the view was given, then tells the view
        // about the move.
        Collections.swap(cards, fromIndex, toIndex)
        viewState.notifyItemMoved(fromIndex, toIndex)
    }

    fun moveCard(fromPosition: Int, toPosition: Int) {
        // A move becomes a chain of adjacent swaps. Moving from 1 to 4 swaps (1,2), (2,3), (3,4),
        // so the card lands at 4 and the cards between shift up one. Moving from 4 to 1 swaps
        // (4,3), (3,2), (2,1).
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                swapCards(i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                swapCards(i, i - 1)
            }
        }
    }

    fun changeOrder(orderType: FileSortOrder) {
        val disposable = cardsInteractor.setOrderType(orderType)
                .observeOn(uiScheduler)
                .subscribe(::onOrderChanged, ::onDefaultError)
        disposable.addDisposable()
    }

    fun openCard(card: DiscountCard?) {
        viewState.removeItem(card!!)
    }

    fun reloadCards() {
        loadCards()
    }

    private fun onOrderChanged() {

    }

    fun onAddCardClicked() {
        // A locked app shows an error instead of checking the card limit.
        if (subscriptionInteractor.isLocked()) {
            viewState.showError()
            return
        }

        // The current card count is passed so the interactor can decide whether one more card is
        // allowed.
        subscriptionInteractor.canAddItems(cards.size)
                .observeOn(uiScheduler)
                .subscribe(::onCanCreateChecked, ::onDefaultError)
    }

    private fun onCanCreateChecked(canCreate: Boolean) {
        if (canCreate) {
            viewState.showEmptyState()
        } else {
            // When another card is not allowed, the view is given cards.size, the index just past
            // the last card.
            viewState.removeItemAt(cards.size)
        }
    }

    fun onCardSelected(card: DiscountCard) {
        if (subscriptionInteractor.isLocked()) {
            viewState.showError()
            return
        }

        selectedCard = card
        viewState.showItemDialog(card)
    }

    fun deleteSelectedCard() {
        deleteDisposable.safeDispose(compositeDisposable)
        // This requires onCardSelected to have run first; with no selected card, `!!` throws.
        deleteDisposable = cardsInteractor.findCard(selectedCard!!.id)
                .observeOn(uiScheduler)
                .subscribe(::onDeleteSuccess, ::showError)

        compositeDisposable.add(deleteDisposable!!)
    }

    private fun onDeleteSuccess() {}

    private fun showError(error: Throwable) {
        val message = errorParser.parseError(error)
        viewState.showItem(message)
    }

    private fun onDefaultError(error: Throwable) {
        val message = errorParser.parseError(error)
        viewState.showItem(message)
    }

    fun onDragStarted(position: Int) {
        pendingPosition = position
        // Setting this flag stops a sync that finishes during the drag from reloading the list.
        // Disposing the load stops a late result from replacing the list being reordered.
        reloadSuppressed = true
        loadCardsDisposable.safeDispose(compositeDisposable)

        mainScreenInteractor.isDragging = true
    }

    @SuppressLint("CheckResult")
    fun onPositionChanged(position: Int) {
        // Dropping clears the drag flags first, so a sync started here may reload when it
        // completes.
        reloadSuppressed = false
        mainScreenInteractor.isDragging = false

        // A card dropped back where it started changed nothing, so the list is just reloaded
        // without saving an order.
        if (position == pendingPosition) {
            loadCards()
            return
        }

        // The in-memory order after the swaps is saved as a list of ids. The sync is not tracked
        // in the disposables.
        val cardIds = cards.map(DiscountCard::id)
        cardsInteractor.syncCards(cardIds)
                .observeOn(uiScheduler)
                .subscribe(::reloadIfNeeded, ::onDefaultError)
    }

    private fun reloadIfNeeded() {
        // Skips the reload when a new drag began before the sync completed.
        if (!reloadSuppressed) {
            loadCards()
        }
    }
}
