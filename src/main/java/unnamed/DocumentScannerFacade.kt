package unnamed

import java.io.IOException

/**
 * Every method delegates straight to the repository with no checks or caching of its own.
 */
class DocumentScannerFacade(
    private val documentScannerRepository: ImageStore,
) {

    fun openImage(fileName: Long): bx1<ImageSource> {
        return documentScannerRepository.loadImage(fileName)
    }

    @Throws(IOException::class)
    fun detectCorners(imageSource: ImageSource): k63<ImageCorners> {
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

    fun exportImages(format: ExportFormat): k63<List<String>> = documentScannerRepository.listFormats(format)

    fun setImageCorners(index: Int, imageCorners: ImageCorners) = documentScannerRepository.setImage(index, imageCorners)
}
