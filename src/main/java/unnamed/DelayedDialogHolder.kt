/*
 * Shows a DialogFragment after a delay and reaches it later through its tag in the
 * FragmentManager. The initializer runs on each new fragment before its show is posted. It also
 * runs on any fragment already found under the tag when the holder is built, so both get the same
 * setup. dismiss also cancels a show still pending.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

internal class DelayedDialogHolder<T : DialogFragment>(
    private val delayMillis: Long,
    private val fragmentManager: FragmentManager,
    private val tag: String?,
    private val initializer: T.() -> Unit
) {

    /**
     * Posts to the main looper, so the delayed show runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    init {
        findFragment()?.run(initializer)
    }

    constructor(fragmentManager: FragmentManager, tag: String?, initializer: T.() -> Unit) :
            this(200L, fragmentManager, tag, initializer)

    fun show(fragment: T) {
        fragment.initializer()
        handler.postDelayed({ showDelayed(fragment) }, delayMillis)
    }

    fun dismiss() {
        findFragment()?.dismissAllowingStateLoss()
        handler.removeCallbacksAndMessages(null)
    }

    fun perform(action: T.() -> Unit) {
        findFragment()?.run(action)
    }

    @Suppress("UNCHECKED_CAST")
    private fun findFragment() = fragmentManager.findFragmentByTag(tag) as T?

    private fun showDelayed(fragment: T) {
        fragment.show(fragmentManager, tag)
    }
}
