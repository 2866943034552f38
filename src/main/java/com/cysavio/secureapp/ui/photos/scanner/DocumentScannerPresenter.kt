/*
 * Keeps one scanning session between the scanner facade and the view. startCaptureSession stamps
 * sessionTime and makes the view open the camera; after a capture, openImage(sessionTime) loads
 * the file, detectCorners runs, and the result is stored on the last image. From first attach, the
 * facade's image list is observed and each emission refreshes the view. A list that empties after
 * holding images releases the facade and closes the screen. Export runs through the facade behind
 * a progress dialog.
 */
package com.cysavio.secureapp.ui.photos.scanner

import com.cysavio.secureapp.ui.common.moxy.AppPresenter
import unnamed.AppComponentHolder
import unnamed.DocumentScannerFacade
import unnamed.ErrorParser
import unnamed.ExportFormat
import unnamed.ImageCorners
import unnamed.ImageSource
import unnamed.ProgressView
import io.reactivex.Scheduler
import io.reactivex.Single

class DocumentScannerPresenter(
    private val documentScannerInteractor: DocumentScannerFacade,
    scheduler: Scheduler,
    errorParser: ErrorParser
) : AppPresenter<ProgressView>(scheduler, errorParser) {

    /**
     * 0 means no capture was started; the activity saves this value and passes it back into
     * restoreState.
     */
    private var sessionTime: Long = 0
    private var lastImage: ImageSource? = null
    /**
     * Holds the size of the previous emission so that only a list that drops to empty, not the
     * first empty list, ends the session.
     */
    private var imageCount: Int = 0

    fun getScannedImages(): ArrayList<ImageSource> = documentScannerInteractor.getImages()

    /**
     * showLoadedIndicator makes the progress visible through onAnalyzeFinished, and
     * hideLoadingIndicator hides it through onAnalyzeStarted.
     */
    private fun showLoadedIndicator() = viewState.onAnalyzeFinished()

    private fun hideLoadingIndicator() = viewState.onAnalyzeStarted()

    fun onScanNewPage() {
        startCaptureSession()
    }

    private fun startCaptureSession() {
        sessionTime = System.currentTimeMillis()
        viewState.showElapsed(sessionTime)
    }

    private fun showSaveDialogView() = viewState.onSaveStarted()

    private fun dismissSaveDialogView() = viewState.onSaveFinished()

    fun saveAsJpg() {
        exportDocument(ExportFormat.JPG)
    }

    fun saveAsPdf() {
        exportDocument(ExportFormat.PDF)
    }

    /**
     * The dialog opens on subscribe and doFinally closes it on success or error; success sends the
     * paths to showFiles, while an error only closes the dialog.
     */
    private fun exportDocument(format: ExportFormat) {
        documentScannerInteractor.exportImages(format)
            .observeOn(mainScheduler())
            .doOnSubscribe { showSaveDialogView() }
            .doFinally { dismissSaveDialogView() }
            .subscribe(viewState::showFiles) { }
    }

    fun onSaveRequested() {
        viewState.showPercent(documentScannerInteractor.getImageCount())
    }

    fun removeLastImage() {
        // Removes index count - 1, e.g. with 3 images index 2; the list observer then refreshes
        // the view.
        documentScannerInteractor.removeImage(documentScannerInteractor.getImageCount() - 1)
    }

    private fun loadScannedImages() {
        subscribeTo(documentScannerInteractor.observeImages(), ::onScannedImageListReceived)
    }

    private fun onScannedImageListReceived(list: ArrayList<ImageSource>) {
        // E.g. one image removed gives an empty list, so the session is released and the screen
        // closed; the first empty list while imageCount is still 0 just shows count 0 and hides
        // both image views.
        if (imageCount > 0 && list.isEmpty()) {
            documentScannerInteractor.release()
            viewState.showMessage()
        }else {
            viewState.showCount(list.size)
            val lastItem = list.lastOrNull()
            viewState.showResult(lastItem)
            viewState.showItem(lastItem)
            imageCount = list.size
            lastImage = lastItem
        }
    }

    private fun saveImage(image: ImageSource) {
        // defer delays detectCorners until subscription, so the indicator is shown before
        // detection starts; on failure the view resets the corners.
        Single.defer { documentScannerInteractor.detectCorners(image) }
            .observeOn(mainScheduler())
            .doOnSubscribe { showLoadedIndicator() }
            .doFinally { hideLoadingIndicator() }
            .subscribe(::onCornersChanged, ::onLoadError)
    }

    private fun onCornersChanged(imageCorners: ImageCorners) {
        updateCorners(imageCorners)
    }

    /**
     * Always the last image, for both user drags and detected corners.
     */
    fun updateCorners(imageCorners: ImageCorners) {
        documentScannerInteractor.setImageCorners(documentScannerInteractor.getImageCount() - 1, imageCorners)
    }

    fun handleEmptyCancel() {
        // finish analyze session if no one photo is added
        if (documentScannerInteractor.getImageCount() < 1) {
            documentScannerInteractor.release()
            viewState.showMessage()
        }
    }

    fun discardAll() {
        documentScannerInteractor.release()
        viewState.showMessage()
    }

    fun onCaptureFinished() {
        // Ignores camera results when no session timestamp exists, since the file is looked up by
        // it.
        if (sessionTime == 0L) return
        documentScannerInteractor.openImage(sessionTime).observeOn(mainScheduler())
            .subscribe({ saveImage(it) }, ::onLoadError)
    }

    fun restoreState(sessionTime: Long, images: List<ImageSource>?) {
        // Null images means a fresh start, so the camera opens immediately; otherwise the saved
        // timestamp and images are put back.
        if (images == null) {
            startCaptureSession()
        } else {
            this.sessionTime = sessionTime
            documentScannerInteractor.restoreImages(images)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The main component is cleared together with this presenter, which it provides.
        AppComponentHolder.clearMainComponent()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The progress is hidden before the image list starts flowing.
        viewState.onAnalyzeStarted()
        loadScannedImages()
    }

    private fun onLoadError(e: Throwable) {
        viewState.hideProgress()
    }

    fun getSessionTime() : Long = sessionTime
}
