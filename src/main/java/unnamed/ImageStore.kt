package unnamed

import java.io.IOException

interface ImageStore {
    val images: ArrayList<ImageSource>
    val observeImages: Observable<ArrayList<ImageSource>>
    fun loadImage(fileName: Long): Maybe<ImageSource>
    /**
     * Declared so Java callers must handle IOException, apart from errors the Single carries.
     */
    @Throws(IOException::class)
    fun exportImage(imageSource: ImageSource): Single<ImageCorners>
    fun supportedFormats(format: ExportFormat): Single<List<String>>
    fun addImages(items: List<ImageSource>)
    fun removeImage(index: Int)
    fun count(): Int
    fun updateImageCorners(index: Int, imageCorners: ImageCorners)
    fun release()
}
