/*
 * Loads one vault entry by id through the interactor, keeps the resulting PhotoElement and drives
 * a PhotoView for rename, delete, move, properties and share. Rename, delete and move requests
 * check the lock state first: when locked they only call showLoading, otherwise they hand the
 * element to the view. Sharing downloads the element with a fresh progress subject, and its
 * ByteRange values are forwarded to the view. The share download and its progress feed share a
 * CompositeDisposable that is cleared before each new download, while load, rename and delete
 * subscriptions go to the base presenter's disposables. Most actions need a successful load first,
 * since they read photoElement.
 */
package com.cysavio.secureapp.ui.photos.detail

import com.cysavio.secureapp.ui.util.moxy.RxMvpPresenter
import moxy.InjectViewState
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import unnamed.DocumentType
import unnamed.DriveFile
import unnamed.ErrorParser
import unnamed.FileElementsInteractor
import unnamed.PhotoElement
import unnamed.PhotoView
import io.reactivex.subjects.PublishSubject as ProgressSubject
import unnamed.DisposableUtils
import io.reactivex.Scheduler
import unnamed.BiometricUnlock as SecurityStore
import unnamed.ByteRange

@InjectViewState
class DetailPhotoPresenter(
    private val id: String,
    private val photoInteractor: FileElementsInteractor,
    private val subscriptionInteractor: SecurityStore,
    private val uiScheduler: Scheduler,
    private val errorParser: ErrorParser
) : RxMvpPresenter<PhotoView>() {

    /**
     * Set only by onPhotoLoaded and null until then, so the request methods do nothing before a
     * load succeeds, while deletePhoto throws on it.
     */
    private var photoElement: PhotoElement? = null
    /**
     * Holds only the share download and its progress subscription. Adding it to the base
     * disposables in init ties its lifetime to the presenter.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Kept so a repeated deletePhoto can release the previous delete before starting another.
     */
    private var deleteSubscription: Disposable? = null

    init {
        getDisposables().add(compositeDisposable)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.onDeleteFinished()
        loadPhoto()
    }

    private fun loadPhoto() {
        viewState.hidePhoto()
        // The third callback runs when the source completes without emitting, and it shows an
        // error instead of a photo.
        val disposable = photoInteractor.getFolder(id)
            .observeOn(uiScheduler)
            .subscribe(::onPhotoLoaded, ::onLoadError, viewState::showError)
        disposable.addDisposable()
    }

    private fun onPhotoLoaded(photoData: DriveFile) {
        val element = photoData.photoElement
        photoElement = element
        // The flag is true only for passport-type images.
        viewState.showPhoto(element, element.imageType == DocumentType.PASSPORT)
    }

    private fun loadSharePaths(onDownloadCompleted: (List<String>) -> Unit) {
        val element = photoElement ?: return
        // Cancels any earlier share download and its progress feed, so only one runs at a time.
        // Because clear, unlike dispose, keeps the container usable, the adds below still work.
        compositeDisposable.clear()
        // A new subject for each download. The interactor receives it, and the second subscription
        // below passes its values to showPrepared.
        val progress = ProgressSubject.create<ByteRange>()
        compositeDisposable.add(
            photoInteractor.downloadPhoto(element, progress)
                .subscribeOn(uiScheduler)
                .doOnSubscribe { onPrepareStart() }
                .doFinally(::onPrepareEnd)
                .subscribe(onDownloadCompleted) { onDefaultError(it) }
        )
        // Forwards decryption progress to the view while the download runs.
        compositeDisposable.add(
            progress.observeOn(uiScheduler)
                .subscribe(viewState::showPrepared)
        )
    }

    private fun onRenameSuccess() {}

    private fun onDeleteSuccess() {
        viewState.showError()
    }

    private fun onDefaultError(e: Throwable) {
        val errorCommand = errorParser.parseError(e)
        viewState.showPhotoInfo(errorCommand)
    }

    /**
     * Load errors go to showPhotoSelected, while every other failure goes through onDefaultError
     * to showPhotoInfo.
     */
    private fun onLoadError(e: Throwable) {
        val errorCommand = errorParser.parseError(e)
        viewState.showPhotoSelected(errorCommand)
    }

    private fun onPrepareStart() {
        viewState.onPrepareStarted()
    }

    private fun onPrepareEnd() {
        viewState.onPrepareFinished()
    }

    /**
     * Cancels only a running share download, because delete and rename subscriptions are not held
     * in this container.
     */
    fun clearSubscriptions() {
        compositeDisposable.clear()
    }

    fun requestRename() {
        if (subscriptionInteractor.isLocked()) {
            viewState.showLoading()
        } else {
            photoElement?.let(viewState::showPhotoSaved)
        }
    }

    fun requestDelete() {
        if (subscriptionInteractor.isLocked()) {
            viewState.showLoading()
        } else {
            photoElement?.let(viewState::skipPhoto)
        }
    }

    fun requestMove() {
        val photoElement = photoElement ?: return
        if (subscriptionInteractor.isLocked()) {
            viewState.showLoading()
        } else {
            viewState.showPhotoSkipped(photoElement)
        }
    }

    fun shareFiles() {
        loadSharePaths(viewState::showPhotoNames)
    }

    fun deletePhoto() {
        viewState.onDeleteStarted()
        DisposableUtils.release(deleteSubscription, getDisposables())
        // The !! throws if called before a load has set photoElement.
        deleteSubscription = photoInteractor.deleteElement(photoElement!!)
            .subscribeOn(uiScheduler)
            .subscribe(::onDeleteSuccess, ::onDefaultError)
        getDisposables().add(deleteSubscription!!)
    }

    /**
     * The parameter id shadows the constructor id, so the rename targets whatever id the caller
     * passes, not necessarily the loaded entry.
     */
    fun renamePhoto(text: String, id: String) {
        val disposable = photoInteractor.renameFile(text, id)
            .subscribeOn(uiScheduler)
            .subscribe(::onRenameSuccess, ::onDefaultError)
        disposable.addDisposable()
    }

    fun requestProperties() {
        val photoElement = photoElement ?: return
        viewState.showPhotoDeleted(photoElement)
    }
}
