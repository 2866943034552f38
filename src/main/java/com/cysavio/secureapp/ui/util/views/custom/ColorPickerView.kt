/*
 * Draws an HSV colour picker: a vertical hue strip on the right and, to its left, a
 * saturation/value square for the current hue, each with a ring-shaped thumb. The hue strip is
 * rendered on the UI thread inside onDraw whenever its size changes. The saturation/value bitmap
 * is requested through paramsSubject and rendered on a computation thread, then swapped in under
 * satValLock and followed by a redraw. Touches update hsv, notify OnColorChangeListener and
 * invalidate, so the next onDraw picks up the new hue and asks for a new square if needed.
 */
package com.cysavio.secureapp.ui.util.views.custom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import unnamed.Styleable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class ColorPickerView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * BehaviorSubject replays its latest params, so a request made in onDraw before attachment is
     * still rendered here. distinctUntilChanged relies on data-class equality to drop repeated
     * requests for the same hue and size. publishSatValBitmap runs on the computation thread, not
     * the main thread.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        subscription = paramsSubject
            .distinctUntilChanged()
            .observeOn(Schedulers.computation())
            .map { params -> buildSatValBitmap(params) }
            .subscribe { bitmap -> publishSatValBitmap(bitmap) }
    }

    /**
     * Disposing stops background results from being published after detachment; the stream is
     * subscribed again on the next attach.
     */
    override fun onDetachedFromWindow() {
        subscription?.dispose()
        subscription = null
        super.onDetachedFromWindow()
    }

    private var hueBitmap: Bitmap? = null
    /**
     * Guards satValBitmap, which publishSatValBitmap replaces and recycles from the computation
     * thread while onDraw reads it.
     */
    private val satValLock = Any()
    /**
     * Guards hueBitmap and hueParams, which must change together.
     */
    private val hueLock = Any()
    private var satValBitmap: Bitmap? = null
    private var hueParams: HueBitmapParams? = null

    private val fillPaint = Paint(Paint.DITHER_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    private var hueWidth: Float = 0F
    private var sliderGap: Float = 0F
    private var thumbRadius: Float = 0F
    private var cornerRadius: Float = 0F
    /**
     * Index 0 holds hue in 0..360; indices 1 and 2 hold saturation and value as percentages in
     * 0..100.
     */
    private val hsv = FloatArray(3)

    /**
     * 0 means no drag, 1 means dragging in the saturation/value square, 2 means dragging on the
     * hue strip; it is set on ACTION_DOWN and kept until up or cancel.
     */
    private var dragMode: Int = 0
    private var subscription: Disposable? = null
    private val paramsSubject: BehaviorSubject<SatValBitmapParams> = BehaviorSubject.create()
    var onColorChangeListener: OnColorChangeListener? = null

    init {
        readAttributes(context, attrs, 0)
    }

    /**
     * Unset attributes default to hue 180 with full saturation and value, and to zero sizes and a
     * transparent thumb colour.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet, defStyleAttr: Int) {
        val attributes = context.obtainStyledAttributes(attrs, Styleable.ColorPickerView, defStyleAttr, 0)
        val initialHue = attributes.getFloat(Styleable.ColorPickerView_hue, 180F)
        val initialSaturation = attributes.getFloat(Styleable.ColorPickerView_saturation, 100F)
        val initialValue = attributes.getFloat(Styleable.ColorPickerView_value, 100F)
        hueWidth = attributes.getDimension(Styleable.ColorPickerView_hueWidth, 0F)
        sliderGap = attributes.getDimension(Styleable.ColorPickerView_sliderGap, 0F)
        val thumbColor = attributes.getColor(Styleable.ColorPickerView_thumbColor, 0)
        val thumbWidth = attributes.getDimension(Styleable.ColorPickerView_thumbWidth, 0F)
        cornerRadius = attributes.getDimension(Styleable.ColorPickerView_cornerRadius, 0F)
        attributes.recycle()

        hsv[0] = initialHue.clamp(0F, 360F)
        hsv[1] = initialSaturation.clamp(0F, 100F)
        hsv[2] = initialValue.clamp(0F, 100F)

        strokePaint.apply {
            color = thumbColor
            style = Paint.Style.STROKE
            strokeWidth = thumbWidth
        }
        // Shrinks the thumb by half its stroke so the ring fits inside the hue strip, e.g.
        // hueWidth 40 and thumbWidth 4 give radius 18.
        thumbRadius = (hueWidth / 2F) - (thumbWidth / 2F)
        fillPaint.apply {
            style = Paint.Style.FILL
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // return immediately if layout is not ready
        if (width == 0 || height == 0) return

        // calculate bitmaps rectangle
        val contentTop = paddingTop.toFloat()
        val contentBottom = (height - paddingBottom).toFloat()
        if (contentBottom < contentTop) return
        // The hue strip is hugged to the right padding edge and clamped so its left edge never
        // passes paddingLeft.
        val hueLeft = (width - paddingRight - hueWidth).clamp(paddingLeft.toFloat(), (width - paddingRight).toFloat())
        val hueRight = (width - paddingRight).toFloat()
        if ((hueRight - hueLeft).toInt() > 0) {
            val hueBitmapWidth = hueRight - hueLeft
            val hueBitmapHeight = contentBottom - contentTop

            // draw hue bitmap
            val currentHueBitmap = synchronized(hueLock) {
                val params = hueParams
                if (hueBitmap == null || params == null || params.width != hueBitmapWidth.toInt() || params.height != hueBitmapHeight.toInt()) {
                    updateHueBitmap(hueBitmapWidth.toInt(), hueBitmapHeight.toInt())
                }
                hueBitmap
            }
            currentHueBitmap?.let { canvas?.drawBitmap(it, hueLeft, contentTop, null) }

            // calculate hue thumb position
            val hueThumbX = hueLeft + (hueBitmapWidth / 2F)
            // Hue 360 is drawn at the top and 0 at the bottom, e.g. height 300 and hue 90 put the
            // thumb 225 below contentTop; the clamp keeps the whole ring inside the strip.
            val hueThumbY = ((hueBitmapHeight * (360F - hsv[0]) / 360F) + contentTop).clamp(thumbRadius + contentTop, contentBottom - thumbRadius)
            // draw hue thumb
            canvas?.drawCircle(hueThumbX, hueThumbY, thumbRadius, strokePaint)
        }

        // calculate saturation/value bitmap rectangle
        val satValLeft = paddingLeft.toFloat()
        // The square fills the width left after padding, the hue strip and the gap.
        val satValWidth = width - paddingLeft - paddingRight - hueWidth - sliderGap
        if (satValWidth <= 0F) return
        val satValBitmapHeight = contentBottom - contentTop

        // render saturation/value bitmap if empty or invalid
        val satValParams = paramsSubject.value

        // The request is asynchronous, so this frame still draws the previous bitmap, possibly for
        // an older hue, until publishSatValBitmap triggers a redraw. paramsSubject.value updates
        // at once, so later frames stop requesting once the params match.
        if (satValBitmap == null || satValParams == null || satValParams.width != satValWidth.toInt() || satValParams.height != satValBitmapHeight.toInt() || satValParams.hue != hsv[0]) {
            requestSatValBitmap(hsv[0], satValWidth.toInt(), satValBitmapHeight.toInt())
        }
        // Drawing under the lock keeps publishSatValBitmap from recycling this bitmap mid-draw.
        synchronized(satValLock) {
            val currentSatValBitmap = satValBitmap
            if (currentSatValBitmap != null && !currentSatValBitmap.isRecycled) {
                try {
                    canvas?.drawBitmap(currentSatValBitmap, satValLeft, contentTop, null)
                } catch (e: Exception) {
                    // do nothing
                }
            }
        }


        // calculate saturation/value thumb location
        val satValThumbX = satValLeft + (hsv[1] * satValWidth / 100F).clamp(thumbRadius, satValWidth - thumbRadius)
        // Saturation maps left to right and value maps bottom to top, e.g. saturation 50 across a
        // width of 200 gives x 100, and value 25 over a height of 300 gives y 225 below
        // contentTop.
        val satValThumbY = (((1F - (hsv[2] / 100F)) * satValBitmapHeight) + contentTop).clamp(contentTop + thumbRadius, contentBottom - thumbRadius)
        // draw saturation-value thumb
        canvas?.drawCircle(satValThumbX, satValThumbY, thumbRadius, strokePaint)
    }

    /**
     * The minimum width lets the square be at least hueWidth wide. The minimum height makes the
     * square as tall as it is wide, e.g. a width of 400 with no padding, gap 16 and hueWidth 40
     * gives 344.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // calculate minimum view width from padding + internal diameters + minimum/suggested sizes
        val minimumWidth = Math.max(suggestedMinimumWidth.toFloat(), (paddingLeft + paddingRight + sliderGap + hueWidth * 2F))
        // get measure spec parameters for width
        val measuredWidth = when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(widthMeasureSpec)
            MeasureSpec.AT_MOST -> Math.max(MeasureSpec.getSize(widthMeasureSpec), minimumWidth.toInt())
            MeasureSpec.UNSPECIFIED -> minimumWidth.toInt()
            else -> MeasureSpec.getSize(widthMeasureSpec)
        }

        // calculate minimum view height from padding + saturation/value area width
        val minimumHeight = Math.max(suggestedMinimumHeight.toFloat(), (paddingTop + paddingBottom + (measuredWidth - paddingLeft - paddingRight - sliderGap - hueWidth)))
        // get measure spec parameters for height
        val measuredHeight = when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightMeasureSpec)
            MeasureSpec.AT_MOST -> Math.min(MeasureSpec.getSize(heightMeasureSpec), minimumHeight.toInt())
            MeasureSpec.UNSPECIFIED -> minimumHeight.toInt()
            else -> MeasureSpec.getSize(heightMeasureSpec)
        }
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // ACTION_DOWN: detect and set drag mode
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // calculate boundaries
                val minSatValX = paddingLeft.toFloat()
                val maxSatValX = width - paddingRight - hueWidth - sliderGap
                val minHueX = width - paddingRight - hueWidth
                val maxHueX = (width - paddingRight).toFloat()
                // detect drag mode type
                dragMode = when {
                    // The square is tested first, so a touch exactly on a shared boundary selects
                    // it.
                    maxSatValX >= minSatValX && event.x >= minSatValX && event.x <= maxSatValX -> 1 // drag saturation-value
                    maxHueX >= minHueX && event.x >= minHueX && event.x <= maxHueX -> 2 // drag hue
                    else -> 0 // ignore
                }
            }
            // Resetting here, before the drag handling below, means the up or cancel event itself
            // changes no colour.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragMode = 0
        }

        when (dragMode) {
            // Touches are clamped to the square, so a drag that leaves it keeps driving saturation
            // and value from the nearest edge.
            1 -> {
                // calculate min/max x/y-values
                val minX = paddingLeft.toFloat()
                val maxX = width - paddingRight - hueWidth - sliderGap
                val minY = paddingTop
                val maxY = height - paddingBottom
                // calculate x/y touch position
                var targetX = event.x
                if (targetX < minX) targetX = minX
                if (targetX > maxX) targetX = maxX
                var targetY = event.y
                if (targetY < minY) targetY = minY.toFloat()
                if (targetY > maxY) targetY = maxY.toFloat()
                // update saturation and value values
                val saturation = ((targetX - minX) / (maxX - minX))
                // Y is inverted so the top is full value, e.g. y 75 in a 0..300 range gives value
                // 75.
                val value = 1F - ((targetY - minY) / (maxY - minY))
                hsv[1] = 100F * saturation
                hsv[2] = 100F * value

                onColorChangeListener?.onSaturationValueChanged(hsv[1], hsv[2])
                invalidate()
            }
            2 -> {
                // calculate min/max y-values
                val minY = paddingTop
                val maxY = height - paddingBottom
                // calculate y touch position
                var targetY = event.y
                if (targetY < minY) targetY = minY.toFloat()
                if (targetY > maxY) targetY = maxY.toFloat()
                // update hue value
                val huePosition = 1F - ((targetY - minY) / (maxY - minY))
                hsv[0] = (360F * huePosition)
                onColorChangeListener?.onHueChanged(hsv[0])
                invalidate()
            }
        }
        // Returning true for every event, including ignored ones, keeps the move and up events of
        // the gesture coming to this view.
        return true
    }

    /**
     * Set the current hue (0..360)
     * @param hue the new hue
     */
    fun setCpvHue(hue: Float) {
        // Programmatic changes redraw but do not call onColorChangeListener; only touches do.
        hsv[0] = hue.clamp(0F, 360F)
        invalidate()
    }

    /**
     * Set the current saturation (0..100)
     * @param saturation the new saturation
     */
    fun setCpvSaturation(saturation: Float) {
        hsv[1] = saturation.clamp(0F, 100F)
        invalidate()
    }

    /**
     * Set the current value (0..100)
     * @param value the new value
     */
    fun setCpvValue(value: Float) {
        hsv[2] = value.clamp(0F, 100F)
        invalidate()
    }

    private fun requestSatValBitmap(hue: Float, width: Int, height: Int) {
        // onNext updates paramsSubject.value synchronously, while rendering waits for an attached
        // subscription.
        paramsSubject.onNext(SatValBitmapParams(hue, width, height))
    }

    // limits the value to min..max without failing when min is greater than max
    private fun Float.clamp(min: Float, max: Float): Float {
        var value = this
        if (value < min) {
            value = min
        } else if (value > max) {
            value = max
        }
        return value
    }

    /**
     * Runs from onDraw under hueLock; the old bitmap is recycled before it is replaced.
     */
    private fun updateHueBitmap(width: Int, height: Int) {
        hueBitmap?.recycle()
        val params = HueBitmapParams(width, height)

        hueBitmap = renderHueBitmap(params, cornerRadius)
        hueParams = params
    }

    private fun buildSatValBitmap(params: ColorPickerView.SatValBitmapParams): Bitmap {
        return renderSatValBitmap(params, cornerRadius)
    }

    /**
     * Runs on the computation thread, so the swap is locked and postInvalidate is used instead of
     * invalidate.
     */
    private fun publishSatValBitmap(bitmap: Bitmap) {
        synchronized(satValLock) {
            satValBitmap?.recycle()
            satValBitmap = bitmap
        }
        postInvalidate()
    }

    /**
     * Equality of hue and size decides both whether onDraw re-requests and whether
     * distinctUntilChanged drops a request.
     */
    data class SatValBitmapParams(val hue: Float, val width: Int, val height: Int)

    data class HueBitmapParams(val width: Int, val height: Int)

    interface OnColorChangeListener {
        fun onSaturationValueChanged(saturation: Float, value: Float)
        fun onHueChanged(hue: Float)
    }

    companion object {

        /**
         * The black rounded rectangle acts as a mask: SRC_ATOP paints each hue line only where it
         * is opaque, so the strip takes its rounded corners. Row i gets hue 360 - i/h*360, so row
         * 0 is 360 and the last row approaches 0.
         */
        private fun renderHueBitmap(params: HueBitmapParams, roundRadius: Float): Bitmap {
            val w = params.width.toFloat()
            val h = params.height.toFloat()
            val bgRect = RectF(0f, 0f, w, h)
            val bitmap = Bitmap.createBitmap(params.width, params.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            bgPaint.color = Color.BLACK
            canvas.drawRoundRect(bgRect, roundRadius, roundRadius, bgPaint)

            val huePaint = Paint()
            huePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
            val hsv = floatArrayOf(0F, 1F, 1F)
            for (i in 0 until params.height) {
                hsv[0] = (360F - ((i.toFloat() / h.toFloat()) * 360F))
                huePaint.color = Color.HSVToColor(hsv)
                canvas.drawLine(0F, i.toFloat(), w, i.toFloat(), huePaint)
            }
            return bitmap
        }

        /**
         * A vertical white-to-black gradient is multiplied by a horizontal white-to-hue gradient,
         * so top-left is white, top-right is the pure hue and the bottom row is black. SRC_IN
         * keeps the result only inside the rounded rectangle.
         */
        private fun renderSatValBitmap(params: SatValBitmapParams, roundRadius: Float): Bitmap {
            val w = params.width.toFloat()
            val h = params.height.toFloat()
            val bgRect = RectF(0f, 0f, w, h)
            val bitmap = Bitmap.createBitmap(params.width, params.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            bgPaint.color = Color.BLACK
            canvas.drawRoundRect(bgRect, roundRadius, roundRadius, bgPaint)

            val hue = params.hue
            val color = Color.HSVToColor(floatArrayOf(hue, 1F, 1F))
            val black = Color.BLACK
            val white = Color.WHITE
            val blackShader = LinearGradient(0F, 0F, 0F, h, white, black, Shader.TileMode.CLAMP)
            val colorShader = LinearGradient(0F, 0F, w, 0F, white, color, Shader.TileMode.CLAMP)
            val shaderPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
            shaderPaint.shader = ComposeShader(blackShader, colorShader, PorterDuff.Mode.MULTIPLY)
            shaderPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawRect(bgRect, shaderPaint)

            return bitmap
        }
    }
}
