/*
 * Draws a square, centred in the view and as large as its shorter side, in layers: an optional
 * frame colour, then the background colour, then a white gradient, then a tiled shirt drawable
 * clipped to the rounded corners. The XML attributes are read once, at construction.
 * setIsFrameVisible and setShirt change the frame and the shirt later and ask for a redraw. Every
 * layer uses the same bounds rectangle, and the frame step shrinks it, so the order of steps
 * inside onDraw matters.
 */
package com.cysavio.secureapp.ui.util.views.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Nullable
import kotlin.math.min
import unnamed.Styleable
import unnamed.TiledBitmapDrawable
import androidx.appcompat.content.res.AppCompatResources

/**
 * The constructor takes a non-null AttributeSet, so the view is created with attributes, as when
 * it is inflated from a layout.
 */
class ShirtItemView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    @ColorInt
    private var backgroundColor: Int = 0
    private var cornerRadius: Float = 0f
    @Nullable
    private var shirtDrawable: Drawable? = null
    private var frameWidth: Float = 0f
    private var frameVisible: Boolean = false

    /**
     * Used by both the solid background pass and the gradient pass; onDraw sets its colour and
     * shader before each one.
     */
    private val fillPaint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val framePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * bounds and clipPath are kept between draws and reset before each use, so the only object
     * onDraw creates is the gradient.
     */
    private val bounds = RectF()
    private val clipPath = Path()

    init {
        initAttributes(attrs, 0)
    }

    private fun initAttributes(attrs: AttributeSet, defStyle: Int) {
        // defStyle is always 0 here, so values come only from the XML attributes and the theme.
        val a = context.obtainStyledAttributes(attrs, Styleable.ShirtItemView, defStyle, 0)

        backgroundColor = a.getColor(Styleable.ShirtItemView_backgroundColor, 0)
        cornerRadius = a.getDimension(Styleable.ShirtItemView_cornerRadius, 0.0f)
        val idShirtDrawable = a.getResourceId(Styleable.ShirtItemView_shirt, 0)
        val shirtUnTiledDrawable =
            if (idShirtDrawable != 0) AppCompatResources.getDrawable(context, idShirtDrawable) else null
        // Shirts from XML tile with REPEAT, as do those from setShirt.
        shirtDrawable = shirtUnTiledDrawable?.let { TiledBitmapDrawable(it, Shader.TileMode.REPEAT) }

        frameWidth = a.getDimension(Styleable.Frame_width, 0.0f)
        frameVisible = a.getBoolean(Styleable.Frame_visible, false)
        framePaint.color = a.getColor(Styleable.Frame_color, 0)

        // Recycled only after every value has been copied out, because a recycled TypedArray must
        // not be read.
        a.recycle()

        fillPaint.style = Paint.Style.FILL
        // The frame is a filled shape, not a stroke; the ring appears because the smaller fill is
        // drawn over it.
        framePaint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (width == 0 || height == 0) {
            return
        }

        // Example: a 200 x 120 view gives size 120, left 40 and top 0, so bounds run from (40, 0)
        // to (160, 120).
        val size = min(width, height)
        val left = (width - size) / 2f
        val top = (height - size) / 2f
        bounds.set(left, top, left + size.toFloat(), top + size.toFloat())

        if (frameVisible) {
            // The frame fills the square, then the bounds shrink by frameWidth, so the fill leaves
            // a ring of frameWidth inside the view.
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, framePaint)
            // The inner shape keeps the same cornerRadius, and every later layer uses these
            // shrunken bounds.
            bounds.inset(frameWidth, frameWidth)
        }

        fillPaint.color = backgroundColor
        // Clears the gradient left by the previous draw; a leftover shader would replace the solid
        // colour.
        fillPaint.shader = null
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint)

        // add light
        fillPaint.color = Color.WHITE
        // Built again on each draw because the gradient runs across the current bounds, from their
        // top-left corner to their bottom-right corner.
        fillPaint.shader = createGradientShader(bounds)
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint)

        shirtDrawable?.let { drawable ->
            clipPath.reset()
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
            // save and restore keep the rounded clip from reaching anything drawn after the shirt.
            canvas.save()
            canvas.clipPath(clipPath)

            // The float bounds are truncated to ints, so a fractional edge can lose up to one
            // pixel.
            drawable.setBounds(
                bounds.left.toInt(),
                bounds.top.toInt(),
                bounds.right.toInt(),
                bounds.bottom.toInt()
            )
            drawable.draw(canvas)
            canvas.restore()
        }
    }

    private fun createGradientShader(rect: RectF) = LinearGradient(
        rect.left,
        rect.top,
        rect.right,
        rect.bottom,
        0x80FFFFFF.toInt(),
        0x00FFFFFF.toInt(),
        Shader.TileMode.CLAMP
    )

    fun setIsFrameVisible(isVisible: Boolean) {
        // Skips the redraw when the value does not change.
        if (frameVisible == isVisible) {
            return
        }

        frameVisible = isVisible
        invalidate()
    }

    fun setShirt(@DrawableRes drawableRes: Int) {
        // A resource id of 0 removes the shirt, leaving only the frame, the background and the
        // gradient.
        val shirtDrawable =
            if (drawableRes != 0) AppCompatResources.getDrawable(context, drawableRes) else null
        this.shirtDrawable = shirtDrawable?.let { TiledBitmapDrawable(it, Shader.TileMode.REPEAT) }
        invalidate()
    }
}
