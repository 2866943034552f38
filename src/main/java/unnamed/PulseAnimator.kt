package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

/**
 * Two views pulsing behind a button: each grows to its scale while fading out, forever; the
 * second starts half a cycle after the first.
 */
object PulseAnimator {

    @JvmStatic
    fun start(duration: Long, first: View, second: View, scaleX1: Float, scaleY1: Float, scaleX2: Float, scaleY2: Float) {
        pulse(first, scaleX1, scaleY1, duration, 0)
        pulse(second, scaleX2, scaleY2, duration, duration / 2)
    }

    private fun pulse(view: View, scaleX: Float, scaleY: Float, duration: Long, delay: Long) {
        val animators = listOf(
            ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, scaleX),
            ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, scaleY),
            ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
        )
        animators.forEach { it.repeatCount = ValueAnimator.INFINITE }
        AnimatorSet().apply {
            playTogether(animators)
            this.duration = duration
            startDelay = delay
            start()
        }
    }
}
