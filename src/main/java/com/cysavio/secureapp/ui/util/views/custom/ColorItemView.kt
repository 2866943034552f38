/*
 * Draws a colour swatch as a rounded square centred in the view. It paints an optional frame, then
 * the colour fill, then a diagonal gradient from two colour resources over the fill. Attributes
 * are read once in init, and changing color or frame visibility invalidates the view.
 */
package com.cysavio.secureapp.ui.util.views.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.use
import com.cysavio.secureapp.R
import kotlin.math.min
import androidx.core.content.ContextCompat

class ColorItemView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private var cornerRadius = 0f

    var color: Int = 0
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    private var frameWidth = 0f

    private var frameVisible = false


    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val bounds = RectF()

    /**
     * Must stay below the paint and bounds initializers that readAttributes uses, since properties
     * and init blocks run in declaration order.
     */
    init {
        readAttributes(attrs, 0)
    }

    private fun readAttributes(attrs: AttributeSet, defStyle: Int) {
        var frameColor = 0
        context.obtainStyledAttributes(attrs, R.styleable.ColorItemView, defStyle, 0).use { a ->
            color = a.getColor(R.styleable.ColorItemView_color, Color.TRANSPARENT)
            cornerRadius = a.getDimension(R.styleable.ColorItemView_cornerRadius, 0f)
            // The frame colour is kept only in framePaint, and nothing changes it after
            // construction.
            frameColor = a.getColor(R.styleable.ColorItemView_frameColor, 0)
            frameWidth = a.getDimension(R.styleable.ColorItemView_frameWidth, 0f)
            frameVisible = a.getBoolean(R.styleable.ColorItemView_frameVisible, false)
        }

        fillPaint.style = Paint.Style.FILL

        framePaint.style = Paint.Style.FILL
        framePaint.color = frameColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // A zero-size view draws nothing.
        if (width == 0 || height == 0) {
            return
        }

        // The square's side is the shorter dimension: a 120 x 80 view gives bounds (20, 0, 100,
        // 80).
        val l = (width - min(width, height)) / 2f
        val t = (height - min(width, height)) / 2f
        val r = l + min(width, height)
        val b = t + min(width, height)

        bounds.set(l, t, r, b)

        fun drawFrame() {
            if (frameVisible) {
                // The frame fills the square and is drawn first; bounds then shrinks by frameWidth,
                // so the fill leaves a ring of frameWidth inside the view.
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, framePaint)
                bounds.inset(frameWidth, frameWidth)
            }
        }

        // Runs before the fill so the frame lies underneath and bounds is already inset for the
        // fill and gradient; the inner shape reuses the outer cornerRadius.
        drawFrame()

        fillPaint.color = color
        fillPaint.shader = null
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint)

        // White keeps the paint fully opaque; with a shader set, the shader supplies the colours
        // and the paint alpha still scales them.
        fillPaint.color = Color.WHITE
        // A new gradient is built on every draw, from the inner bounds' top-left to bottom-right,
        // with both colours resolved from resources each time.
        fillPaint.shader = createGradient(bounds)
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint)
    }

    private fun createGradient(bounds: RectF): Shader {
        return LinearGradient(
            bounds.left, bounds.top,
            bounds.right, bounds.bottom,
            ContextCompat.getColor(context, R.color.color_item_gradient_start),
            ContextCompat.getColor(context, R.color.color_item_gradient_end),
            Shader.TileMode.CLAMP
        )
    }

    /**
     * Toggling the frame also resizes the fill, because bounds is inset only when the frame is
     * drawn.
     */
    fun setFrameVisible(visible: Boolean) {
        if (frameVisible != visible) {
            frameVisible = visible
            invalidate()
        }
    }
}
