/*
 * Builds thumbnails for videos, images and text files. Each path produces a Bitmap and hands it to
 * encode, which shrinks it to fit 256 pixels and returns it as a base64 JPEG string.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaMetadataRetriever
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/**
 * Thumbnails of imported files, as base64 JPEG strings (what ThumbnailFetcher decodes).
 */
class MediaMetadataReader(private val fileDataSource: FileDataSource2) {

    /**
     * Returns null when the retriever yields no frame. A failure in setDataSource propagates after
     * release has run.
     */
    fun createVideoPreview(file: File): String? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(file.path)
            retriever.frameAtTime?.let(::encode)
        } finally {
            retriever.release()
        }
    }

    /**
     * Reads the image at the uri; throws when it cannot be decoded.
     */
    fun createImagePreview(uriPath: String): String {
        // A first pass reads only the image size. The stream is then opened again for the real
        // decode, because the first read has consumed it.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        fileDataSource.openInputStream2(uriPath).use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        // Doubles the sample while the halved size still leaves at least 256 pixels. For a
        // 4000x3000 image the sample goes to 2, 4, then 8, and stops because 4000/16 = 250, giving
        // a 500x375 decode.
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= SIZE) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        val bitmap = fileDataSource.openInputStream2(uriPath).use { BitmapFactory.decodeStream(it, null, options) }
            ?: error("can't decode image $uriPath")
        return encode(bitmap)
    }

    /**
     * The first lines of the text drawn on a white square.
     */
    @Throws(IOException::class)
    fun createTextPreview(uriPath: String, file: File): String {
        val lines = file.bufferedReader().useLines { it.take(12).toList() }
        val bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = SIZE / 14f }
        // Baselines step down by 1.2 text heights from the top, about 22 pixels at textSize
        // 256/14.
        lines.forEachIndexed { i, line -> canvas.drawText(line, 8f, (i + 1) * paint.textSize * 1.2f, paint) }
        return encode(bitmap)
    }

    private fun encode(bitmap: Bitmap): String {
        // Only ever shrinks. A 500x375 bitmap gives scale 0.512 and becomes 256x192, while smaller
        // bitmaps stay as they are. coerceAtLeast keeps a very thin side at 1 pixel.
        val scale = SIZE.toFloat() / maxOf(bitmap.width, bitmap.height)
        val scaled = if (scale < 1f) {
            Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1),
                (bitmap.height * scale).toInt().coerceAtLeast(1), true)
        } else bitmap
        val out = ByteArrayOutputStream()
        scaled.compress(Bitmap.CompressFormat.JPEG, 80, out)
        // NO_WRAP keeps the base64 text on a single line with no line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    private companion object {
        const val SIZE = 256
    }
}
