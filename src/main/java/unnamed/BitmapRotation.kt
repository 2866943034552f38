/*
 * Rotates bitmaps by a given angle or by the EXIF orientation tag, recycling the source whenever a
 * rotation is applied.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface

fun rotateBitmap(img: Bitmap, degree: Int): Bitmap {
    val matrix = Matrix()
    matrix.preRotate(degree.toFloat())
    val result = Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
    img.recycle()
    return result
}

/**
 * Mirrored orientations and a missing tag fall to the else branch and return the input unrecycled.
 */
fun rotateByExif(img: Bitmap, exif: ExifInterface): Bitmap {
    // EXIF orientation values: 6 = 90°, 3 = 180°, 8 = 270°
    return when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        6 -> rotateBitmap(img, 90)
        3 -> rotateBitmap(img, 180)
        8 -> rotateBitmap(img, 270)
        else -> img
    }
}
