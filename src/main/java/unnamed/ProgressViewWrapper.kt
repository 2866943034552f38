package unnamed

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A progress and error overlay over a screen's root view (usually the window's decor view): a
 * spinner while loading, or a message, and it hides to show the content beneath.
 */
class ProgressViewWrapper(private val root: View) {

    private var retryOnTap = false
    private val progress = ProgressBar(root.context)
    private val message = TextView(root.context).apply { gravity = Gravity.CENTER }
    private val overlay = LinearLayout(root.context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        isClickable = true
        addView(progress)
        addView(message)
    }

    /** Puts the overlay into the root, hidden. */
    fun setup() {
        if (overlay.parent == null) {
            (root as ViewGroup).addView(overlay, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        overlay.visibility = View.GONE
    }

    fun hide() {
        overlay.visibility = View.GONE
        onHide?.run()
    }

    private var onHide: Runnable? = null

    /** Runs each time the overlay is hidden. */
    fun setOnHideListener(listener: Runnable) {
        onHide = listener
    }

    /** A tap on the error message retries. */
    fun setOnRetryListener(listener: Runnable) {
        message.setOnClickListener { listener.run() }
    }

    /** A tap on an error message runs the listener (the screen loads again). */
    fun setRetryListener(listener: () -> Unit) {
        message.setOnClickListener { if (retryOnTap) listener() }
    }

    /** Hides the overlay, then runs the callback. */
    fun hideWithCallback(callback: () -> Unit) {
        hide()
        callback()
    }

    /** Shows the screen's content: the overlay goes. */
    fun showContent() = hide()

    /** Fades the overlay out, then runs the callback. */
    fun hideAnimated(callback: () -> Unit) {
        if (overlay.visibility != View.VISIBLE) return hideWithCallback(callback)
        overlay.animate().alpha(0f).withEndAction {
            overlay.alpha = 1f
            hideWithCallback(callback)
        }
    }

    /** Shows the content (the overlay goes), then runs the callback. */
    fun showLoading(callback: () -> Unit = {}) = hideWithCallback(callback)

    fun hideLoading() = hide()

    /** Shows the spinner over the content. */
    fun show() = showProgress()

    fun showProgress() {
        setup()
        overlay.visibility = View.VISIBLE
        progress.visibility = View.VISIBLE
        message.visibility = View.GONE
    }

    /** Shows the message in place of the content. */
    fun showError(text: String, useManageActionText: Boolean) {
        retryOnTap = useManageActionText
        setup()
        overlay.visibility = View.VISIBLE
        progress.visibility = View.GONE
        message.visibility = View.VISIBLE
        message.text = text
    }
}
