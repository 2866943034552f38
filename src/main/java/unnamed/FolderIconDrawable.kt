/*
 * Draws a folder-shaped icon: a darker tab first, then a back panel on the left and a front panel
 * to its right in the folder colour, and finally an optional background drawable clipped to those
 * two panels. onBoundsChange computes all three rectangles, so draw depends on bounds having been
 * set; the paths are rebuilt on every draw.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.core.graphics.ColorUtils

internal class FolderIconDrawable(
    color: Int,
    
    private val backgroundColor: Int,
    
    private val backgroundDrawable: Drawable?,
    radiusPixels: Float,
    private val iconWidth: Float,
    private val contentTopOffset: Float,
    private val folderDecorationHeight: Float
) : Drawable() {

    private val backRect = RectF()
    private val frontRect = RectF()
    private val tabRect = RectF()
    
    private val backPaint = Paint()
    private val tabPaint = Paint()
    
    private val backPath = Path()
    private val tabPath = Path()
    private val backCornerRadii: FloatArray
    private val tabCornerRadii: FloatArray

    init {
        backPaint.color = color
        // The tab colour is the folder colour mixed halfway with black; for example, opaque white
        // 0xFFFFFFFF becomes about 0xFF7F7F7F.
        tabPaint.color = ColorUtils.blendARGB(color, Color.BLACK, 0.5f)

        // Radii are four x,y pairs ordered top-left, top-right, bottom-right, bottom-left, so the
        // back panel is rounded everywhere except its bottom-right corner, where it meets the
        // front panel.
        backCornerRadii = floatArrayOf(
            radiusPixels,
            radiusPixels,
            radiusPixels,
            radiusPixels,
            0f,
            0f,
            radiusPixels,
            radiusPixels
        )

        // The tab and the front panel are rounded only on their right-hand corners, leaving square
        // left corners.
        tabCornerRadii = floatArrayOf(
            0f,
            0f,
            radiusPixels,
            radiusPixels,
            radiusPixels,
            radiusPixels,
            0f,
            0f
        )
    }

    override fun draw(canvas: Canvas) {
        tabPath.reset()
        tabPath.addRoundRect(tabRect, tabCornerRadii, Path.Direction.CW)
        canvas.drawPath(tabPath, tabPaint)

        backPath.reset()
        backPath.addRoundRect(backRect, backCornerRadii, Path.Direction.CW)
        backPath.addRoundRect(frontRect, tabCornerRadii, Path.Direction.CW)
        canvas.drawPath(backPath, backPaint)

        if (backgroundDrawable != null) {
            canvas.save()
            canvas.clipPath(backPath)
            backgroundDrawable.draw(canvas)
            canvas.restore()
        }
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)

        val top = bounds.top.toFloat()
        val left = bounds.left.toFloat()
        val right = bounds.right.toFloat()
        val bottom = bounds.bottom.toFloat()

        // iconWidth is used as an absolute x coordinate rather than an offset from left.
        backRect.set(left, top, iconWidth, bottom)

        val frontTop = top + contentTopOffset
        frontRect.set(iconWidth, frontTop, right, bottom)

        // The tab starts 20 px left of the front panel and rises folderDecorationHeight above it.
        // For example, iconWidth 40, top 0, contentTopOffset 10 and decoration 6 give a front
        // panel from (40, 10) and a tab from (20, 4).
        tabRect.set(iconWidth - 20, frontTop - folderDecorationHeight, right, bottom)
    }
}
