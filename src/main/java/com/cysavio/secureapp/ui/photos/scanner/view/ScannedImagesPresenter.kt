/*
 * Links the scanned-images screen to the document scanner facade. The facade holds the images:
 * corner choices and removals are written to it, and the view is told what changed.
 */
package com.cysavio.secureapp.ui.photos.scanner.view

import com.cysavio.secureapp.ui.common.moxy.AppPresenter
import unnamed.DocumentScannerFacade
import unnamed.ErrorParser
import unnamed.ImageCorners
import unnamed.ItemsView
import io.reactivex.Scheduler

class ScannedImagesPresenter(
    private val documentScannerInteractor: DocumentScannerFacade,
    scheduler: Scheduler,
    errorParser: ErrorParser
) : AppPresenter<ItemsView>(scheduler, errorParser) {

    fun onImageCornersSelected(imageIndex: Int, corners: ImageCorners) {
        documentScannerInteractor.setImageCorners(imageIndex, corners)
    }

    /**
     * Removing first means the count check sees the new size. For example, removing index 0 from a
     * single image leaves a count of 0, so the screen shows the empty state.
     */
    fun onRemoveImageClicked(index: Int) {
        documentScannerInteractor.removeImage(index)
        viewState.showCount(index)
        if (documentScannerInteractor.getImageCount() == 0) {
            viewState.showEmptyState()
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // The list is pushed only on first attach, and later removals are sent as index
        // notifications.
        viewState.showItems(documentScannerInteractor.getImages())
    }
}
