/*
 * Builds barcode bitmaps for Glide when they are requested. loadData encodes the Barcode's
 * contents, format and hints into a ZXing bit matrix at the requested size. It then paints the
 * matrix into an ARGB_8888 bitmap in the barcode's content and background colors and passes it to
 * the callback. A WriterException reaches Glide through onLoadFailed. No stream or resource is
 * held, so cleanup and cancel have nothing to release.
 */
package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.DataFetcher.DataCallback
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix

class BarcodeBitmapFetcher(
    private val barcode: Barcode,
    private val width: Int,
    private val height: Int
) : DataFetcher<Bitmap> {

    companion object {
        /**
         * Replaces a zero dimension, e.g. a 0x300 request asks the writer for 1024x300.
         */
        private const val DEFAULT_SIZE = 1024
    }

    override fun loadData(priority: Priority, callback: DataCallback<in Bitmap>) {
        try {
            val bitmap = encodeBarcode(barcode, width, height)
            callback.onDataReady(bitmap)
        } catch (e: WriterException) {
            callback.onLoadFailed(e)
        }
    }

    @Throws(WriterException::class)
    private fun encodeBarcode(barcode: Barcode, width: Int, height: Int): Bitmap {
        val barcodeWidth = if (width == 0) DEFAULT_SIZE else width
        val barcodeHeight = if (height == 0) DEFAULT_SIZE else height

        val writer = MultiFormatWriter()
        val bitMatrix = writer.encode(
            barcode.contents,
            barcode.format,
            barcodeWidth,
            barcodeHeight,
            barcode.hints
        )

        return renderBitmap(bitMatrix, barcode.contentColor, barcode.backgroundColor)
    }

    private fun renderBitmap(bitMatrix: BitMatrix, contentColor: Int, backgroundColor: Int): Bitmap {
        // Reads the size back from the matrix, so the pixel buffer matches what the writer
        // produced rather than what was asked for.
        val width = bitMatrix.width
        val height = bitMatrix.height

        val pixels = IntArray(width * height)

        // Row-major index, i = y * width + x; with width 3, pixel (1, 2) lands at index 7.
        var i = 0
        for (y in 0 until height) {
            for (x in 0 until width) {
                pixels[i++] = if (bitMatrix.get(x, y)) {
                    contentColor
                } else {
                    backgroundColor
                }
            }
        }

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Stride equals width because the pixel array has no padding between rows.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    override fun cleanup() {
    }

    override fun cancel() {
    }

    override fun getDataClass(): Class<Bitmap> {
        return Bitmap::class.java
    }

    override fun getDataSource(): DataSource {
        // The bitmap is computed in-process, not fetched from a remote source.
        return DataSource.LOCAL
    }
}
