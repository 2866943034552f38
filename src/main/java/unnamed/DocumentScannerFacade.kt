/*
 * Forwards each scanner call straight to the one ImageStore it wraps, with no state or logic of
 * its own, so every result and error comes from the store. Callers open, count, observe, remove,
 * restore and export images through it.
 */
package unnamed

import io.reactivex.Maybe
import io.reactivex.Single
import java.io.IOException

class DocumentScannerFacade(
    private val documentScannerRepository: ImageStore,
) {

    fun openImage(fileName: Long): Maybe<ImageSource> {
        return documentScannerRepository.loadImage(fileName)
    }

    @Throws(IOException::class)
    fun detectCorners(imageSource: ImageSource): Single<ImageCorners> {
        // Corners are whatever the store's exportImage emits; nothing is computed here.
        return documentScannerRepository.exportImage(imageSource)
    }

    fun getImageCount() = documentScannerRepository.size()

    fun observeImages() = documentScannerRepository.observeImages()

    fun getImages() = documentScannerRepository.getAllImages()

    fun release() = documentScannerRepository.release()

    fun removeImage(index: Int) = documentScannerRepository.removeImage(index)

    fun restoreImages(savedScannedImages: List<ImageSource>) {
        documentScannerRepository.addImages(savedScannedImages)
    }

    /**
     * Export goes through the store's listFormats with the chosen format, giving one string per
     * exported item.
     */
    fun exportImages(format: ExportFormat): Single<List<String>> = documentScannerRepository.listFormats(format)

    fun setImageCorners(index: Int, imageCorners: ImageCorners) = documentScannerRepository.setImage(index, imageCorners)
}
