/*
 * Builds the document scanner's objects by hand: a ScannedImageStore over the file source and a
 * scheduler, a DocumentScannerFacade over that store, and two presenters that share the facade,
 * the UI scheduler and the error parser. Callers must create the store before the facade, and the
 * facade before either presenter, since each step takes the previous one's result.
 */
package unnamed

import com.cysavio.secureapp.ui.photos.scanner.DocumentScannerPresenter
import com.cysavio.secureapp.ui.photos.scanner.view.ScannedImagesPresenter
import io.reactivex.Scheduler

class DocumentScannerModule {

    fun provideDocumentScannerInteractor(documentScannerRepository: ImageStore): DocumentScannerFacade {
        return DocumentScannerFacade(documentScannerRepository)
    }

    fun provideDocumentScannerPresenter(
        documentScannerInteractor: DocumentScannerFacade,
        uiScheduler: Scheduler,
        errorParser: ErrorParser
    ): DocumentScannerPresenter {
        return DocumentScannerPresenter(documentScannerInteractor, uiScheduler, errorParser)
    }

    fun provideDocumentScannerRepository(fileDataSource: FileDataSource2, scheduler: Scheduler): ImageStore{
        return ScannedImageStore(fileDataSource, scheduler)
    }

    fun provideScannedImagesPresenter(
        documentScannerInteractor: DocumentScannerFacade,
        uiScheduler: Scheduler,
        errorParser: ErrorParser
    ): ScannedImagesPresenter {
        return ScannedImagesPresenter(
            documentScannerInteractor,
            uiScheduler,
            errorParser
        )
    }
}
