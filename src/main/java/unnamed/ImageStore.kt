/*
 * Contract for an indexed collection of image sources that can be listed, observed, loaded,
 * exported and edited by index, then released.
 */
package unnamed

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.io.IOException

interface ImageStore {
    fun getAllImages(): ArrayList<ImageSource>
    fun observeImages(): Observable<ArrayList<ImageSource>>
    fun loadImage(fileName: Long): Maybe<ImageSource>
    /**
     * Java callers must catch IOException here, apart from errors the Single emits.
     */
    @Throws(IOException::class)
    fun exportImage(imageSource: ImageSource): Single<ImageCorners>
    fun listFormats(format: ExportFormat): Single<List<String>>
    fun addImages(items: List<ImageSource>)
    fun removeImage(index: Int)
    fun size(): Int
    fun setImage(index: Int, imageCorners: ImageCorners)
    fun release()
}
