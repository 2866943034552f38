/*
 * Keeps an in-memory list of scanned page images and pushes it through a BehaviorSubject on each
 * change. It exports the pages as one PDF or as separate JPEG files. Each page's file sits in the
 * scanner folder under its numeric id, and both corner detection and export read it back with its
 * EXIF orientation. All list edits lock on the list and emit that same list object. A finished
 * export deletes the scanner folder.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import androidx.exifinterface.media.ExifInterface
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import java.io.File
import java.util.concurrent.TimeUnit

class ScannedImageStore(
    private val fileDataSource: FileDataSource2,
    private val scheduler: Scheduler
) : ImageStore {

    /**
     * This single list is shared with subscribers and getAllImages and is never replaced, so
     * observers receive the same instance each time.
     */
    private val images = ArrayList<ImageSource>()
    private val imagesSubject = BehaviorSubject.createDefault(images)

    private fun appendImage(resourceId: Long): ImageSource {
        val imageSource = ImageSource(resourceId)
        synchronized(images) {
            images.add(imageSource)
            imagesSubject.onNext(images)
        }
        return imageSource
    }

    override fun loadImage(resourceId: Long): Maybe<ImageSource> {
        // The page is added only when the Maybe is subscribed, on the scheduler.
        return Maybe.fromCallable { appendImage(resourceId) }
            .subscribeOn(scheduler)
    }

    override fun addImages(savedScannedImages: List<ImageSource>) {
        synchronized(images) {
            images.addAll(savedScannedImages)
            imagesSubject.onNext(images)
        }
    }

    override fun exportImage(imageSource: ImageSource): Single<ImageCorners> {
        val imageFile = File(fileDataSource.getScannerFilesFolder(), imageSource.id.toString())
        // Orientation and bitmap are read on the calling thread; only contour detection runs on
        // the scheduler.
        val orientation = imageFile.inputStream()
            .use { ExifInterface(it) }
            .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        val bitmap = imageFile.inputStream().use { BitmapFactory.decodeStream(it) }

        // Detection that takes over 10 seconds, or finds no corners, errors the Single.
        return Single.fromCallable { findContour(bitmap, orientation) }
            .timeout(10, TimeUnit.SECONDS)
            .subscribeOn(scheduler)
            .map { toCorners(it) }
    }

    /**
     * Reads the first four points as x,y pairs in list order; fewer than four throws
     * IndexOutOfBoundsException.
     */
    private fun toCorners(list: List<PointF>): ImageCorners {
        return ImageCorners(
            list[0].x, list[0].y,
            list[1].x, list[1].y,
            list[2].x, list[2].y,
            list[3].x, list[3].y
        )
    }

    private fun findContour(bitmap: Bitmap, orientation: Int): List<PointF> {
        return DocumentScanner.detectDocumentCorners(bitmap, orientation)
            ?: throw RuntimeException("can't get contour")
    }

    override fun setImage(index: Int, imageCorners: ImageCorners) {
        synchronized(images) {
            // index must be valid for the current list.
            images[index].corners = imageCorners
            imagesSubject.onNext(images)
        }
    }

    override fun listFormats(format: ExportFormat): Single<List<String>> {
        return Single.fromCallable { exportFilesAsync(format) }
            .subscribeOn(scheduler)
    }

    private fun cleanTempFiles() {
        fileDataSource.getScannerFilesFolder().deleteRecursively()
    }

    /**
    Returns absolute paths of the exported files
     */
    private fun exportFilesAsync(format: ExportFormat): List<String> {
        // A copy is taken under the lock, so export works on a fixed snapshot while the list may
        // still change.
        val files = exportImages(format, synchronized(images) { ArrayList(images) })
        // Temp files are removed only after a successful export; if exporting throws, this step is
        // skipped.
        cleanTempFiles()
        return files
    }

    private fun exportImages(format: ExportFormat, imageList: List<ImageSource>): List<String> {
        return if (format == ExportFormat.PDF) {
            val bitmaps = ArrayList<Bitmap>(imageList.size)
            imageList.forEach { bitmaps.add(loadBitmap(it)) }

            // Every page bitmap is held in memory before one PDF, named by the current time in
            // milliseconds, is written.
            val pdfFile = fileDataSource.createExportFile(System.currentTimeMillis().toString() + ".pdf")
            pdfFile.outputStream().use {
                PdfWriter.write(bitmaps, it)
            }
            listOf(pdfFile.absolutePath)
        } else {
            val files = ArrayList<String>(imageList.size)
            imageList.forEach {
                val bitmap = loadBitmap(it)
                // Files are named by page id, e.g. id 7 gives 7.jpg, and written at JPEG quality
                // 100.
                val fileName = "${it.id}.jpg"
                val file = fileDataSource.createExportFile(fileName)
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                files.add(file.absolutePath)
            }
            files
        }
    }

    private fun loadBitmap(it: ImageSource): Bitmap {
        val bitmap: Bitmap
        val imageFile = File(fileDataSource.getScannerFilesFolder(), it.id.toString())
        val exif = imageFile.inputStream().use { ExifInterface(it) }
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        bitmap = imageFile.inputStream().use { BitmapFactory.decodeStream(it) }

        val imageCorners = it.corners
        // Pages without corners are exported as decoded. Otherwise the corners are passed
        // clockwise from top-left, along with the EXIF orientation.
        val warped = if (imageCorners == null) bitmap else {
            DocumentScanner.warpBitmap(
                bitmap, arrayListOf(
                    PointF(imageCorners.xTopLeft, imageCorners.yTopLeft),
                    PointF(imageCorners.xTopRight, imageCorners.yTopRight),
                    PointF(imageCorners.xBottomRight, imageCorners.yBottomRight),
                    PointF(imageCorners.xBottomLeft, imageCorners.yBottomLeft)
                ),
                orientation,
                50000
            )
        }
        return warped
    }

    override fun observeImages(): Observable<ArrayList<ImageSource>> = imagesSubject

    override fun size(): Int {
        return images.size
    }

    override fun removeImage(index: Int) {
        synchronized(images) {
            images.removeAt(index)
            imagesSubject.onNext(images)
        }
    }

    override fun getAllImages(): ArrayList<ImageSource> {
        // Returns the live list itself, not a copy.
        return images
    }

    override fun release() {
        // Deletion runs on the scheduler, and any error is ignored.
        Completable.fromAction { cleanTempFiles() }
            .subscribeOn(scheduler)
            .onErrorComplete()
            .subscribe()
    }
}
