package com.cysavio.secureapp.ui.photos.document

import com.cysavio.secureapp.ui.util.moxy.RxMvpPresenter
import moxy.InjectViewState
import unnamed.BiometricUnlock
import unnamed.DriveFile
import unnamed.ErrorParser
import unnamed.FileElementsInteractor
import unnamed.PhotoCardView
import unnamed.PhotoElement
import unnamed.bj2
import unnamed.bv
import unnamed.fy
import unnamed.kx2
import unnamed.removeFrom
import unnamed.zi0

@InjectViewState
class DetailDocumentPresenter(
        private val id: String,
        private val photoInteractor: FileElementsInteractor,
        private val subscriptionInteractor: BiometricUnlock,
        private val uiScheduler: kx2,
        private val errorParser: ErrorParser
) : RxMvpPresenter<PhotoCardView>() {

    /**
     * Holds both the share download and its progress stream, so one reset cancels them together.
     * It is added to disposables in init, so it is also disposed with the presenter.
     */
    private val photosRequestDisposable: fy = fy()
    private var lastDeleteRequest: zi0? = null

    private var photoElement: PhotoElement? = null

    init {
        disposables.a(photosRequestDisposable)
    }

    private fun loadPhoto() {
        viewState.showPhotoPicker()

        val disposable = photoInteractor.getPhoto(id)
                .i0(uiScheduler)
                .o0({ onPhotoLoaded(it) }, { onLoadError(it) }, { viewState.goBack() })

        addDisposable(disposable)
    }

    private fun onPhotoLoaded(photoData: DriveFile) {
        photoElement = photoData.photoElement!!
        photoElement?.let { viewState.showCardSaved(it) }

        // Share paths are requested as soon as the photo loads, and the result is shown as a
        // message.
        requestSharePaths { viewState.showMessage(bv.t(it)) }
    }

    private fun requestSharePaths(
            onNext: (List<String>) -> Unit
    ) {
        // Does nothing until a photo has loaded.
        val photo = photoElement ?: return

        // Resets the same container that cancelRequests resets before adding the new request, so a
        // new request replaces the previous one.
        photosRequestDisposable.e()

        // Emits download progress while the photo files are being prepared
        val progressObservable = bj2.z0()
        photosRequestDisposable.a(photoInteractor.downloadPhoto(photo, progressObservable)
                .s(uiScheduler)
                .h { viewState.showPrepareProgress() }
                .f { viewState.hidePrepareProgress() }
                .x(onNext, ::onDefaultError))

        // Progress is subscribed separately from the download but kept in the same container, so
        // cancelling stops both.
        photosRequestDisposable.a(progressObservable
                .i0(uiScheduler)
                .m0 { viewState.showPrepared(it) }
        )
    }
    fun onShareClick() {
        // While the feature is locked, the loading indicator is hidden and nothing else is shown.
        // onExportClick and onCopyClick follow the same rule.
        if(subscriptionInteractor.isFeatureLocked()) {
            viewState.hideLoading()
            return
        }
        val photoElement = photoElement ?: return
        viewState.showCardInfo(photoElement)
    }

    fun onDeleteClick() {
        viewState.showDeleted()

        // lastDeleteRequest is null before the first delete. Removing the previous request first
        // keeps repeated clicks from piling up entries in disposables.
        lastDeleteRequest.removeFrom(disposables)

        // The !! throws if delete is clicked before a photo has loaded.
        lastDeleteRequest = photoInteractor
                .deleteElement(photoElement!!)
                .s(uiScheduler)
                .z({ onDeleteSuccess() }, { onDefaultError(it) })

        disposables.a(lastDeleteRequest!!)
    }

    fun cancelRequests() {
        photosRequestDisposable.e()
    }

    fun shareFiles() {
        requestSharePaths(viewState::showShareFilesDialog)
    }

    fun onExportClick() {
        val photo = photoElement ?: return

        if(subscriptionInteractor.isFeatureLocked()) {
            viewState.hideLoading()
            return
        }
        viewState.showCardDetails(photo)
    }
    fun renameDocument(text: String,id:String){
       val disposable =  photoInteractor.editPhoto(text,id)
                .s(uiScheduler)
                .z({ onRenameSuccess() }, { onDefaultError(it) })
        removeDisposable(disposable)
    }
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()



        // The photo is loaded only on the first view attach, not on every reattach.
        viewState.showDeleteProgress()
        loadPhoto()
    }

    fun onPreviewClick() {
        val photo = photoElement ?: return
        viewState.showCard(photo)
    }
    fun onCopyClick() {
        if(subscriptionInteractor.isFeatureLocked()) {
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
        viewState.goBack()
    }

    /**
     * Load failures go to showPhotoUpdate, while all other errors go to showPhoto.
     */
    private fun onLoadError(error: Throwable) = viewState.showPhotoUpdate(errorParser.parseError(error))

}
