/*
 * Presenter behind a create-or-edit form for a discount card. editedCard starts as
 * cardsInteractor.currentCard. When id is non-null, one emission of the stored card replaces it.
 * The setter methods change editedCard in place, and saveCard upserts it unless BiometricUnlock
 * reports locked. Photo uploads run in their own container, with a PublishSubject carrying
 * progress, for the side held in currentSide. Both containers are disposed in onDestroy.
 */
package com.cysavio.secureapp.ui.discount_card.edit

import android.annotation.SuppressLint
import moxy.InjectViewState
import moxy.MvpPresenter
import unnamed.BiometricUnlock
import unnamed.ByteRange
import unnamed.CardSide
import io.reactivex.disposables.CompositeDisposable
import unnamed.DiscountCard
import unnamed.DiscountCardsInteractor
import io.reactivex.disposables.Disposable
import unnamed.ErrorParser
import unnamed.ErrorType
import unnamed.PhoneEntry
import io.reactivex.subjects.PublishSubject
import io.reactivex.Scheduler
import unnamed.ShirtsImportView
import unnamed.StringUtil
import unnamed.safeDispose

@InjectViewState
class EditDiscountCardPresenter(
    private val cardsInteractor: DiscountCardsInteractor,
    private val subscriptionInteractor: BiometricUnlock,
    private val uiScheduler: Scheduler,
    private val errorParser: ErrorParser,
    private val id: String?
) : MvpPresenter<ShirtsImportView>() {

    /**
     * Each holds the latest request of its kind, so a repeated request disposes its predecessor
     * out of disposables before subscribing.
     */
    private var loadDisposable: Disposable? = null
    private var deleteDisposable: Disposable? = null
    private var saveDisposable: Disposable? = null

    private val disposables = CompositeDisposable()
    /**
     * Kept apart so a new upload cancels only earlier upload and progress subscriptions, and never
     * load, save or delete.
     */
    private val uploadDisposables = CompositeDisposable()


    /**
     * Read once at construction; onCardLoaded replaces it for an existing card.
     */
    private var editedCard: DiscountCard = cardsInteractor.currentCard
    /**
     * currentSide picks the side for uploadPhoto, while selectedSide picks the side for
     * commitSide; the two are set independently.
     */
    private var currentSide = CardSide.FRONT
    private var selectedSide = CardSide.FRONT

    fun reloadCard() {
        loadCard()
    }

    private fun uploadPhotoFile(photoPath: String, side: CardSide) {
        // clear() rather than dispose() leaves the container usable for the subscriptions added
        // right after.
        uploadDisposables.clear()

        // Subscribing before saveCard receives the subject matters, because a PublishSubject does
        // not replay and earlier progress values would be lost.
        val progressSubject = PublishSubject.create<ByteRange>()
        uploadDisposables.add(
            progressSubject
                .observeOn(uiScheduler)
                .subscribe(viewState::showPhotoImport)
        )

        val disposable = cardsInteractor.saveCard(photoPath, editedCard, side, progressSubject)
            .observeOn(uiScheduler)
            .doFinally {
                viewState.hidePhotoImport()
            }
            .subscribe({
                viewState.showLoading(editedCard)
            }, this::onUploadError)

        uploadDisposables.add(
            disposable
        )
    }

    private fun loadCard() {
        viewState.hideLoading()

        loadDisposable.safeDispose(disposables)
        // id!! throws a NullPointerException for a null id. firstOrError takes only the first
        // emission and signals an error if the stream completes empty.
        loadDisposable = cardsInteractor.observeCard(id!!)
            .firstOrError()
            .observeOn(uiScheduler)
            .subscribe (::onCardLoaded, this::onLoadError)
            .also {
                disposables.add(it)
            }
    }

    private fun onSaveError(error: Throwable) {
        viewState.showSaveState()
        val errorItem = errorParser.parseError(error)
        // showSaveState runs first for any error. VALIDATION errors then go to showSaveError, and
        // all others to showError.
        if (errorItem.type == ErrorType.VALIDATION) {
            viewState.showSaveError(errorItem)
        } else {
            viewState.showError(errorItem)
        }
    }

    private fun onLoadError(error: Throwable) {
        val errorItem = errorParser.parseError(error)
        viewState.showLoadError(errorItem)
    }

    private fun onCardLoaded(loadedCard: DiscountCard?) {
        editedCard = loadedCard!!
        viewState.showLoading(editedCard)
    }

    fun deleteCard() {
        viewState.showDeleteState()
        deleteDisposable.safeDispose(disposables)
        // Needs a non-null id, like loadCard.
        deleteDisposable = cardsInteractor.findCard(id!!)
            .observeOn(uiScheduler)
            .subscribe(::showLoading, this::onDeleteError)
            .also {
                disposables.add(it)
            }
    }

    private fun showLoading() {
        viewState.setSaveEnabled(true)
    }

    fun requestDelete() {
        if(subscriptionInteractor.isLocked()) {
            viewState.showEmpty()
        } else {
            viewState.showItems(editedCard)
        }
    }

    private fun onDeleteError(error: Throwable) {
        val errorItem = errorParser.parseError(error)
        viewState.showError(errorItem)
        viewState.hideDeleteState()
    }

    private fun onUploadError(error: Throwable) {
        val errorItem = errorParser.parseError(error)
        viewState.showError(errorItem)
    }

    fun selectFrontSide() {
        selectedSide = CardSide.FRONT
        viewState.closeScreen()
    }

    fun commitSide() {
        // No field keeps this subscription, so each call adds a fresh one to disposables without
        // cancelling the previous one.
        cardsInteractor.updateCard(editedCard, selectedSide)
            .observeOn(uiScheduler)
            .subscribe({ viewState.showLoading(editedCard) }, this::onUploadError)
            .also {
                disposables.add(it)
            }
    }

    fun selectBackSide() {
        selectedSide = CardSide.BACK
        viewState.closeScreen()
    }

    fun setDescription(number: String?) {
        editedCard.description = number
    }

    fun setBackSide() {
        currentSide = CardSide.BACK
        viewState.showNothing()
    }

    fun setFrontSide() {
        currentSide = CardSide.FRONT
        viewState.showNothing()
    }

    fun showPhoto(path: String) {
        viewState.showMessage(path)
    }

    fun saveCard() {
        // When locked, the only effect is showEmpty; nothing is saved.
        if(subscriptionInteractor.isLocked()) {
            viewState.showEmpty()
            return
        }
        viewState.hideSaveState()
        saveDisposable.safeDispose(disposables)
        saveDisposable = cardsInteractor.upsertCard(editedCard)
            .observeOn(uiScheduler)
            .subscribe(::hideLoading, this::onSaveError)
            .also {
                disposables.add(it)
            }
    }

    private fun hideLoading() {
        viewState.setSaveEnabled(false)
    }

    fun updateBarcode(number: String?, barcodeType: String) {
        // A missing barcode compares as an empty string. If StringUtil.isEqual reports the numbers
        // equal, the method returns early, so a call with the same number "123" but a new
        // barcodeType leaves the old type in place.
        val oldNumber = editedCard.barcodeNumber?.number ?: ""
        if(StringUtil.isEqual(oldNumber, number)) return
        // A null number is stored as an empty string.
        editedCard.barcodeNumber = PhoneEntry(number ?: "", barcodeType)
    }

    override fun onDestroy() {
        super.onDestroy()
        // dispose() makes both containers reject later additions, so nothing may subscribe after
        // this.
        disposables.dispose()
        uploadDisposables.dispose()
    }

    fun setCardName(cardName: String?) {
        // Unlike description and cardNumber, a null title is stored as an empty string.
        editedCard.title = cardName ?: ""
    }

    fun setCardNumber(cardCode: String?) {
        editedCard.cardNumber = cardCode
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.hideDeleteState()
        viewState.showSaveState()
        // A non-null id means an existing card is loaded. A null id shows the starting card from
        // currentCard in edit mode.
        if(id != null) {
            viewState.hideEditMode()
            loadCard()
        } else {
            viewState.showEditMode()
            viewState.showLoading(editedCard)
            viewState.showProgress()
            doNothing()
        }
    }

    fun uploadPhoto(path: String) {
        uploadPhotoFile(path, currentSide)
    }

    @SuppressLint("CheckResult")
    private fun doNothing() {}

    fun setBarcode(number: String?, format: String?) {
        // If either value is null, the call is ignored and the view is not updated.
        if(number != null && format != null) {
            editedCard.barcodeNumber = PhoneEntry(number, format)
            viewState.showLoading(editedCard)
        }
    }
}
