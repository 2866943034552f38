/*
 * Presenter for the detail screen of one discount card, chosen by id. On first view attach it
 * observes the card through the interactor on the UI scheduler, and every emitted card is stored
 * and shown. The first emission also gets its lastUsedTime set to now and is upserted back. Load
 * and delete subscriptions live in the base presenter's disposables, and each new request disposes
 * the previous one first. openSubscription and confirmDelete branch on the BiometricUnlock lock
 * state; openSubscription reads card, so it needs a card to have arrived.
 */
package com.cysavio.secureapp.ui.discount_card.detail

import com.cysavio.secureapp.ui.common.moxy.AppPresenter
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import org.threeten.bp.LocalDateTime
import moxy.InjectViewState
import unnamed.BiometricUnlock
import unnamed.DiscountCard
import unnamed.DiscountCardsInteractor
import unnamed.ElementsView
import unnamed.ErrorParser
import unnamed.ErrorType
import unnamed.safeDispose

@InjectViewState
class DetailDiscountCardPresenter(
    private val cardsInteractor: DiscountCardsInteractor,
    private val subscriptionInteractor: BiometricUnlock,
    uiScheduler: Scheduler,
    errorParser: ErrorParser,
    private val id: String
) : AppPresenter<ElementsView>(uiScheduler, errorParser) {

    /**
     * Re-evaluated on every access: it returns whatever getDisposables() gives, and this class
     * keeps no container of its own.
     */
    private val compositeDisposable get() = getDisposables()
    private var loadDisposable: Disposable? = null
    private var deleteDisposable: Disposable? = null
    /**
     * Set only in onCardLoaded. Reading it before the first emission throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var card: DiscountCard

    fun reloadCard() {
        loadCard()
    }

    private fun showDeleteError(error: Throwable) {
        val errorItem = errorParser.parseError(error)
        viewState.showError(errorItem)
    }

    private fun onCardLoadError(error: Throwable) {
        val errorItem = errorParser.parseError(error)
        // NOT_FOUND leads to showMessage, the same call closeScreen makes; every other error type
        // goes to showLoadingError.
        if (errorItem.type == ErrorType.NOT_FOUND) {
            viewState.showMessage()
        } else {
            viewState.showLoadingError(errorItem)
        }
    }

    private fun loadCard() {
        viewState.showLoading()
        // Dropping the previous subscription keeps repeated reloadCard calls from leaving two
        // observers that both call onCardLoaded.
        loadDisposable.safeDispose(compositeDisposable)
        loadDisposable = cardsInteractor.observeCard(id)
            .observeOn(uiScheduler)
            .subscribe(::onCardLoaded, ::onCardLoadError)
            .also {
                compositeDisposable.add(it)
            }
    }

    private fun closeScreen() {
        viewState.showMessage()
    }

    private fun onCardLoaded(loadedCard: DiscountCard) {
        // On the first load the card is marked as used and saved back.
        if(!::card.isInitialized) {
            loadedCard.lastUsedTime = LocalDateTime.now()
            // Not stored in a field. Only failures are handled, and they go through
            // onDefaultError.
            cardsInteractor.upsertCard(loadedCard).subscribeCompletable(::onDefaultError)
        }
        card = loadedCard
        viewState.showItems(loadedCard)
    }

    fun openSubscription() {
        if(!subscriptionInteractor.isLocked()) {
            viewState.showItemUpdated(card)
            return
        }
        viewState.hideProgress()
    }

    fun deleteCard() {
        viewState.showDeleteDialog()
        deleteDisposable.safeDispose(compositeDisposable)
        // A successful findCard(id) goes to closeScreen, and a failure goes to showDeleteError.
        deleteDisposable = cardsInteractor.findCard(id)
            .observeOn(uiScheduler)
            .subscribe(::closeScreen, ::showDeleteError)
            .also {
                compositeDisposable.add(it)
            }
    }

    private fun onDefaultError(error: Throwable) {
        val errorItem = errorParser.parseError(error)
        viewState.showError(errorItem)
    }

    fun confirmDelete() {
        if(!subscriptionInteractor.isLocked()) {
            viewState.showEmpty()
        } else {
            viewState.hideProgress()
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadCard()
    }
}
