package unnamed

import android.os.SystemClock
import android.view.View
import android.widget.ImageView

/**
 * A click runs onClick unless the previous one ran less than intervalMillis before.
 */
fun View.setDebouncedClickListener(intervalMillis: Long, onClick: () -> Unit) {
    var lastClickTime = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime == 0L || now - lastClickTime >= intervalMillis) {
            lastClickTime = now
            onClick()
        }
    }
}

/**
 * Shows the drawable fading in, or hides the view when there is none.
 */
fun ImageView.setOptionalDrawable(drawableRes: Int?, fadeMillis: Long) {
    if (drawableRes == null) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        fadeInDrawableRes(drawableRes, fadeMillis)
    }
}

fun ImageView.fadeInDrawableRes(drawableRes: Int, fadeMillis: Long) {
    setImageResource(drawableRes)
    alpha = 0f
    animate().alpha(1f).setDuration(fadeMillis).start()
}

/** A view's visibility, faded in or out when [animated]. */
fun View.setVisibilityAnimated(visibility: Int, animated: Boolean) {
    if (!animated || this.visibility == visibility) {
        animate().cancel()
        this.visibility = visibility
        alpha = 1f
        return
    }
    if (visibility == View.VISIBLE) {
        ViewAnimations.fadeIn(this, 0)
    } else {
        animate().alpha(0f).withEndAction { this.visibility = visibility; alpha = 1f }
    }
}

object ViewAnimations {
    /** Shows [view] from transparent to opaque after [startDelay] ms. */
    @JvmStatic
    fun fadeIn(view: View, startDelay: Long) {
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setStartDelay(startDelay)
    }
}
