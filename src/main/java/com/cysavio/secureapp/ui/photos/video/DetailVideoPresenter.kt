/*
 * Presents one stored video, found by id: when the first view attaches it loads the element, and
 * the view can then play, share, rename, move or delete it through the interactor, with each
 * result pushed to the view state. The file itself is fetched only when first needed. prepareFile
 * downloads it once, sends byte progress to the view and keeps the resulting path in filePath so
 * later play and share calls reuse it. controlsVisible and fileReady track playback, so once the
 * player is open a tap only toggles the controls. Several actions dereference photoElement with
 * !!, so they rely on loadPhoto having delivered an element first.
 */
package com.cysavio.secureapp.ui.photos.video

import com.cysavio.secureapp.ui.common.moxy.AppPresenter
import moxy.InjectViewState
import unnamed.BiometricUnlock
import unnamed.DisposableUtils
import unnamed.ErrorParser
import unnamed.FileElementsInteractor
import unnamed.PhotoElement
import io.reactivex.subjects.PublishSubject as ProgressSubject
import unnamed.VideoPlayerView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import unnamed.ByteRange

@InjectViewState
class DetailVideoPresenter(
    private val id: String,
    private val photoInteractor: FileElementsInteractor,
    private val subscriptionInteractor: BiometricUnlock,
    uiScheduler: Scheduler,
    errorParser: ErrorParser
) : AppPresenter<VideoPlayerView>(uiScheduler, errorParser) {

    /**
     * Holds only the download and progress subscriptions. It is registered with the base
     * presenter's disposables in init and cleared before each new download.
     */
    private val disposables = CompositeDisposable()
    private var photoElement: PhotoElement? = null
    private var filePath: String? = null
    /**
     * Kept apart from the other subscriptions so that a repeated delete can release the earlier
     * request before it starts a new one.
     */
    private var deleteSubscription: Disposable? = null
    private var controlsVisible = false
    private var fileReady = false

    init {
        getDisposables().add(disposables)
    }

    /**
     * Only the first emitted element is shown. Later emissions from getPhotoById just replace the
     * stored element without redrawing.
     */
    private fun onPhotoLoaded(element: PhotoElement) {
        if (photoElement == null) {
            viewState.showFile(element)
        }
        photoElement = element
    }

    // Uses the cached file path if present, otherwise loads the file and reports progress to the view.
    private fun prepareFile(onPrepared: (String) -> Unit) {
        // Does nothing until an element has been loaded.
        val element = photoElement ?: return

        val cachedPath = filePath
        if (cachedPath != null) {
            onPrepared(cachedPath)
        } else {
            // Drops any download or progress stream still running, because this call starts a
            // fresh pair.
            disposables.clear()

            // The interactor reports byte ranges on this subject, and the view receives them below
            // on the UI scheduler.
            val progressSubject = ProgressSubject.create<ByteRange>()
            val singleSource = photoInteractor.downloadPhoto(element, progressSubject)
                .observeOn(uiScheduler)
                .doOnSubscribe { onLoadStarted(it) }
                .doFinally { onLoadCompleted() }
                .subscribe(
                    { onFilePathsLoaded(onPrepared, it) },
                    { onDefaultError(it) }
                )

            disposables.add(singleSource)

            progressSubject.observeOn(uiScheduler)
                .subscribe { viewState.prepareFile(it) }
                .also { disposables.add(it) }
        }
    }

    private fun onFilePathsLoaded(onPrepared: (String) -> Unit, list: List<Any>) {
        // Only the first entry of the result is read, and it is read as the String path.
        val path = list[0] as String
        filePath = path
        onPrepared(path)
    }

    private fun loadPhoto() {
        viewState.showVideoState()
        // Errors are shown inside the video state. If the source completes, the view is sent back.
        val disposable: Disposable = photoInteractor.getPhotoById(id)
            .observeOn(uiScheduler)
            .subscribe({ onPhotoLoaded(it) }, { showLoadError(it) }, { viewState.goBack() })
        disposable.addDisposable()
    }

    fun onDeleteClicked() {
        // A locked state shows the lock dialog instead of the confirmation. When unlocked and no
        // element is loaded, nothing happens.
        if (subscriptionInteractor.isLocked()) {
            viewState.showHellLockDialog()
        } else {
            val photo = photoElement ?: return
            viewState.showConfirmDeletePhotoDialog(photo)
        }
    }

    fun deleteVideo() {
        viewState.clearState()
        // Releases any earlier delete subscription so that only the newest request stays tracked.
        DisposableUtils.release(deleteSubscription, getDisposables())
        deleteSubscription = photoInteractor.deleteElement(photoElement!!)
            .observeOn(uiScheduler)
            .subscribe(
                { onDeleteSuccess() },
                { onDefaultError(it) }
            )

        getDisposables().add(deleteSubscription!!)
    }

    fun editPhoto(text: String, id: String) {
        photoInteractor.renameFile(text, id)
            .observeOn(uiScheduler)
            .subscribe(
                {},
                { onDefaultError(it) }
            )
            .also { addSubscription(it) }
    }

    fun toggleControls() {
        if (controlsVisible) {
            controlsVisible = false
            viewState.pauseVideoState()
        } else {
            controlsVisible = true
            viewState.resumeVideoState()
        }
    }

    fun hideControls() {
        if (controlsVisible) {
            controlsVisible = false
            viewState.pauseVideoState()
        }
    }

    fun resetPlayback() {
        controlsVisible = false
        viewState.hideVideoState()
    }

    fun playFile() {
        // On the first call this downloads the file or reuses the cached path, opens the player,
        // shows the controls and marks the file ready. Calls after that only toggle the controls.
        if (filePath != null && fileReady) {
            toggleControls()
        } else {
            prepareFile { path ->
                filePath = path
                viewState.openVideoPlayer(path)
                viewState.resumeVideoState()

                controlsVisible = true
                fileReady = true
            }
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The video state is set up before the element is requested.
        viewState.deleteState()
        loadPhoto()
    }

    private fun onDefaultError(e: Throwable) {
        viewState.showErrorMessage(errorParser.parseError(e))
    }

    private fun onDeleteSuccess() {
        viewState.goBack()
    }

    private fun showLoadError(e: Throwable) {
        viewState.addVideoState(errorParser.parseError(e))
    }

    private fun onLoadStarted(disposable: Disposable) {
        viewState.prepareState()
    }

    private fun onLoadCompleted() {
        viewState.prepareVideoState()
    }

    fun showPhotoInfo() { viewState.showFilePropertiesScreen(photoElement!!) }
    fun openEditor() { viewState.showMoveFileScreen(photoElement!!) }
    fun clearDisposables() { disposables.clear() }
    fun showRenameDialog() { viewState.showRenameFileDialog(photoElement!!) }
    fun showShareDialog() {
        // Sharing goes through the same cached or downloaded path as playback.
        prepareFile(viewState::showShareFileDialog)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
