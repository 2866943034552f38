/*
 * Fills the whole canvas by repeating another drawable's image through a bitmap shader, using one
 * tile mode for both axes. The source is turned into a bitmap once, at construction, and alpha and
 * color filter changes go to the single shared paint.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

class TiledBitmapDrawable(
    drawable: Drawable,
    tileMode: Shader.TileMode
) : Drawable() {

    private val paint: Paint = Paint().also { p ->
        val bmp = drawable.toBitmap()
        p.shader = BitmapShader(bmp, tileMode, tileMode)
    }

    override fun draw(canvas: Canvas) {
        // drawPaint ignores this drawable's bounds and covers the canvas's whole clip.
        canvas.drawPaint(paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /**
     * A drawable without an intrinsic size reports -1, which createBitmap rejects.
     */
    private fun Drawable.toBitmap(): Bitmap {
        if (this is BitmapDrawable)
            return this.bitmap
        val bmp = Bitmap.createBitmap(
            intrinsicWidth,
            intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bmp)
        // Overwrites the source drawable's bounds so it renders at the bitmap's full size.
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        draw(canvas)
        return bmp
    }
}
