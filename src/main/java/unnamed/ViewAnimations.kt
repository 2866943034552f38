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
