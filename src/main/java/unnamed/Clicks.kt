package unnamed

import android.os.SystemClock
import android.view.View

/**
 * Click handling that ignores a second click arriving within [MIN_INTERVAL_MS] of the last one
 * handled, so a double tap does not open a screen twice.
 */
object Clicks {

    private const val MIN_INTERVAL_MS = 500L
    private var lastClickTime = 0L

    @JvmStatic
    fun setOnClick(view: View, action: Runnable) {
        view.setOnClickListener { handle(action) }
    }

    /** Runs [action] unless a click was handled just before; true either way (the click is consumed). */
    @JvmStatic
    fun handle(action: Runnable): Boolean {
        val now = SystemClock.elapsedRealtime()
        // The first click, and a clock behind the last click (a new process under tests), always pass.
        if (lastClickTime == 0L || now < lastClickTime || now - lastClickTime >= MIN_INTERVAL_MS) {
            lastClickTime = now
            action.run()
        }
        return true
    }
}

/** [Clicks.setOnClick] for Kotlin callers. */
fun View.setOnClick(action: () -> Unit) = Clicks.setOnClick(this, Runnable(action))
