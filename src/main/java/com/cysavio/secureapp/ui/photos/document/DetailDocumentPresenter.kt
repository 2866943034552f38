/*
 * Shows one document picked by id and runs the user's actions on it. On first view attach it loads
 * the item, stores its PhotoElement and at once requests share paths, passing the first path to
 * the view as a message. Most actions need photoElement and do nothing while it is still null;
 * share, export and copy also stop when subscriptionInteractor reports a lock. Download and
 * progress subscriptions live together in photosRequestDisposable, which is cleared before each
 * new request. Delete keeps only its newest request.
 */
package com.cysavio.secureapp.ui.photos.document

import com.cysavio.secureapp.ui.util.moxy.RxMvpPresenter
import moxy.InjectViewState
import unnamed.BiometricUnlock
import unnamed.DriveFile
import unnamed.ErrorParser
import unnamed.FileElementsInteractor
import unnamed.PhotoCardView
import unnamed.PhotoElement
import io.reactivex.subjects.PublishSubject
import unnamed.ByteRange
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Scheduler
import unnamed.DisposableUtils
import io.reactivex.disposables.Disposable

@InjectViewState
class DetailDocumentPresenter(
        private val id: String,
        private val photoInteractor: FileElementsInteractor,
        private val subscriptionInteractor: BiometricUnlock,
        private val uiScheduler: Scheduler,
        private val errorParser: ErrorParser
) : RxMvpPresenter<PhotoCardView>() {

    /**
     * Holds the download and progress subscriptions; added to the presenter's disposables in init,
     * so both are disposed with the presenter.
     */
    private val photosRequestDisposable: CompositeDisposable = CompositeDisposable()
    private var lastDeleteRequest: Disposable? = null

    /**
     * Null until onPhotoLoaded runs, so every action before that returns early.
     */
    private var photoElement: PhotoElement? = null

    init {
        getDisposables().add(photosRequestDisposable)
    }

    private fun loadPhoto() {
        viewState.showPhotoPicker()

        // Completion calls showProgress, so the view gets it only after the load stream ends
        // without an error.
        val disposable = photoInteractor.getFolder(id)
                .observeOn(uiScheduler)
                .subscribe({ onPhotoLoaded(it) }, { onLoadError(it) }, { viewState.showProgress() })

        disposable.addDisposable()
    }

    private fun onPhotoLoaded(photoData: DriveFile) {
        photoElement = photoData.photoElement!!
        photoElement?.let { viewState.showCardSaved(it) }

        // Takes only the first path of the emitted list for the message; shareFiles passes the
        // whole list instead.
        requestSharePaths { viewState.showMessage(it.first()) }
    }

    private fun requestSharePaths(
            onNext: (List<String>) -> Unit
    ) {
        val photo = photoElement ?: return

        // Disposes the previous download and progress subscriptions, so an older request can't
        // keep updating the view.
        photosRequestDisposable.clear()

        // Emits download progress while the photo files are being prepared
        val progressObservable = PublishSubject.create<ByteRange>()
        // doFinally runs on success, error and disposal, so hidePrepareProgress also follows
        // clear() or cancelRequests.
        photosRequestDisposable.add(photoInteractor.downloadPhoto(photo, progressObservable)
                .observeOn(uiScheduler)
                .doOnSubscribe { viewState.showPrepareProgress() }
                .doFinally { viewState.hidePrepareProgress() }
                .subscribe(onNext, ::onDefaultError))

        // Progress is a separate subscription in the same composite, so it is cleared together
        // with its download.
        photosRequestDisposable.add(progressObservable
                .observeOn(uiScheduler)
                .subscribe { viewState.showPrepared(it) }
        )
    }
    fun onShareClick() {
        if(subscriptionInteractor.isLocked()) {
            viewState.hideLoading()
            return
        }
        val photoElement = photoElement ?: return
        viewState.showCardInfo(photoElement)
    }

    fun onDeleteClick() {
        // The click is ignored if delete is clicked before a photo has loaded.
        val photo = photoElement ?: return
        viewState.showDeleted()

        // Releases the previous delete before starting a new one, so only the latest delete can
        // call onDeleteSuccess.
        DisposableUtils.release(lastDeleteRequest, getDisposables())

        lastDeleteRequest = photoInteractor
                .deleteElement(photo)
                .observeOn(uiScheduler)
                .subscribe({ onDeleteSuccess() }, { onDefaultError(it) })

        // Also registered with the presenter's disposables so it ends when the presenter is
        // destroyed.
        getDisposables().add(lastDeleteRequest!!)
    }

    /**
     * Stops only download and progress; delete and rename requests keep running.
     */
    fun cancelRequests() {
        photosRequestDisposable.clear()
    }

    fun shareFiles() {
        requestSharePaths(viewState::showSuggestions)
    }

    fun onExportClick() {
        // Unlike share and copy, the element check comes first, so with nothing loaded hideLoading
        // is not called even when locked.
        val photo = photoElement ?: return

        if(subscriptionInteractor.isLocked()) {
            viewState.hideLoading()
            return
        }
        viewState.showCardDetails(photo)
    }
    fun renameDocument(text: String,id:String){
       val disposable =  photoInteractor.renameFile(text,id)
                .observeOn(uiScheduler)
                .subscribe({ onRenameSuccess() }, { onDefaultError(it) })
        disposable.addDisposable()
    }
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()



        // Runs before loadPhoto starts the request.
        viewState.showDeleteProgress()
        loadPhoto()
    }

    fun onPreviewClick() {
        val photo = photoElement ?: return
        viewState.showCard(photo)
    }
    fun onCopyClick() {
        if(subscriptionInteractor.isLocked()) {
            viewState.hideLoading()
            return
        }
        val photo = photoElement ?: return
        viewState.showCardError(photo)
    }

    private fun onDefaultError(error: Throwable) = viewState.showPhoto(errorParser.parseError(error))

    private fun onRenameSuccess(){

    }

    private fun onDeleteSuccess() {
        viewState.showProgress()
    }

    /**
     * Load failures go to showPhotoUpdate, while all other failures go to showPhoto through
     * onDefaultError.
     */
    private fun onLoadError(error: Throwable) = viewState.showPhotoUpdate(errorParser.parseError(error))

}
