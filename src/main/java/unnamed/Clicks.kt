package unnamed

import android.view.View

/**
 * Click handling shared by the screens: a view's click runs an action; a handled menu click is
 * reported as consumed.
 */
object Clicks {

    @JvmStatic
    fun setOnClick(view: View, action: Runnable) {
        view.setOnClickListener { handle(action) }
    }

    /** [setOnClick] under the name the settings hub calls. */
    @JvmStatic
    fun onClick(view: View, action: Runnable) = setOnClick(view, action)

    /** Runs [action]; true: the click is consumed. */
    @JvmStatic
    fun handle(action: Runnable): Boolean {
        action.run()
        return true
    }
}

/** A long click runs the action and is consumed. */
fun View.setOnLongClick(action: () -> Unit) = setOnLongClickListener { action(); true }

/** [setOnClick] under the names the folder rows and the move screen call. */
fun View.click(action: () -> Unit) = setOnClick(action)

fun View.longClick(action: () -> Unit) = setOnLongClick(action)

fun View.setSafeOnClickListener(action: () -> Unit) = setOnClick(action)

fun View.setOnClickAction(action: () -> Unit) = setOnClick(action)

/** [Clicks.setOnClick] for Kotlin callers. */
fun View.setOnClick(action: () -> Unit) = Clicks.setOnClick(this, Runnable(action))
