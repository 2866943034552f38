/*
 * Wraps two child layouts and shows one of them while rotating the whole layout about its Y axis
 * by an angle stored modulo 360. Each angle assignment recomputes rotationY, the visible side and
 * a slight shrink at edge-on positions, then notifies the listener. flip() animates the angle
 * through ObjectAnimator by property name, which reaches the angle setter.
 */
package com.cysavio.secureapp.ui.util.views.custom

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.annotation.Keep
import unnamed.Styleable

/**
 * A *FrameLayout* that flips between a front and a back child layout based on its rotation angle.
 * <li>
 * The front and back layouts are found by the resource ids given in the layout attributes.<br>
 * <li>
 * To control view's rotation use *flip()* or *setAngle*. Setting Layout's angle with value between 90 and 270 will switch the
 * layout (Unveil/hide view contained in _back_ layout).
 */
class FlipLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private var frontLayoutId: Int = 0

    private var backLayoutId: Int = 0

    private var frontLayout: View? = null

    private var backLayout: View? = null
    /**
     * Stored normalised to 0 until 360, e.g. -90 becomes 270 and 360 becomes 0; the listener
     * receives the normalised value.
     */
    var angle: Float = 0.toFloat()
        /**
         * ObjectAnimator finds setAngle by reflection from the name "angle", so the setter must
         * survive code shrinking.
         */
        @Keep
        set(value) {
            var newValue = value
            newValue %= 360f
            if (newValue < 0) newValue += 360f
            field = newValue
            updateLayers()
            angleListener?.onAngleChanged(field)
        }

    private var angleListener: OnAngleChangeListener? = null

    init {
        readAttributes(context, attrs, 0)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet, defStyleAttr: Int) {
        val attributes = context.obtainStyledAttributes(attrs, Styleable.FlipLayout, defStyleAttr, 0)

        this.frontLayoutId = attributes.getResourceId(Styleable.FlipLayout_frontLayout, 0)
        this.backLayoutId = attributes.getResourceId(Styleable.FlipLayout_backLayout, 0)
        attributes.recycle()

        // A large camera distance, scaled by density, reduces perspective distortion during the Y
        // rotation.
        cameraDistance = context.resources.displayMetrics.density * 16000
    }

    private fun updateLayers() {
        var scale = 1f
        // At 90 and 270 the layout is edge-on and the shown side switches, with the front visible
        // in the first and last quarters and the back in between.
        if (angle >= 0 && angle < 90) {
            rotationY = angle
            scale = (90 - angle) / 90
            getFrontLayout()?.visibility = View.VISIBLE
            getBackLayout()?.visibility = View.INVISIBLE
        } else if (angle >= 90 && angle < 180) {
            rotationY = angle - 180
            scale = (angle - 90) / 90
            getFrontLayout()?.visibility = View.INVISIBLE
            getBackLayout()?.visibility = View.VISIBLE
        } else if (angle >= 180 && angle < 270) {
            rotationY = angle + 180
            scale = (270 - angle) / 90
            getFrontLayout()?.visibility = View.INVISIBLE
            getBackLayout()?.visibility = View.VISIBLE
        } else if (angle >= 270 && angle < 360) {
            rotationY = angle - 360
            scale = (angle - 270) / 90
            getFrontLayout()?.visibility = View.VISIBLE
            getBackLayout()?.visibility = View.INVISIBLE
        }
        // Shrinks to 0.9 when edge-on and back to 1 when flat, e.g. angle 45 gives scale 0.5 and
        // 0.95.
        val resultScale = 0.9f + (1f - 0.9f) * scale
        scaleX = resultScale
        scaleY = resultScale
    }

    private fun getBackLayout(): View? {
        // The child is looked up once and cached; an id of 0 means none was configured, so
        // visibility changes are skipped.
        if (backLayout == null && backLayoutId != 0) {
            backLayout = findViewById(backLayoutId)
        }
        return backLayout
    }

    private fun getFrontLayout(): View? {
        if (frontLayout == null && frontLayoutId != 0) {
            frontLayout = findViewById(frontLayoutId)
        }
        return frontLayout
    }

    /**
     * Only starts from exactly 0 or 180; the second animation ends at 360, which the setter stores
     * as 0, so the next call flips forward again.
     */
    fun flip() {
        if (angle == 0f) {
            val animator = ObjectAnimator.ofFloat(this, "angle", 0f, 180f)
            animator.duration = 400
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.start()
        } else if (angle == 180f) {
            val animator = ObjectAnimator.ofFloat(this, "angle", 180f, 360f)
            animator.duration = 400
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.start()
        }
    }

    fun setOnAngleChangeListener(listener: OnAngleChangeListener) {
        this.angleListener = listener
    }

    interface OnAngleChangeListener {
        fun onAngleChanged(angle: Float)
    }

    companion object {

    }
}
