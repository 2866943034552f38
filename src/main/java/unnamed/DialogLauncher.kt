/*
 * Applies one setup lambda to a dialog both when it is first shown and when an instance is already
 * registered under the same tag, such as one restored by the FragmentManager. This means listeners
 * or other setup are not lost on an existing dialog.
 */
package unnamed

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class DialogLauncher<T : DialogFragment>(
    private val fragmentManager: FragmentManager,
    private val tag: String,
    private val fragmentInitializer: T.() -> Unit
) {

    init {
        val fragment = fragmentManager.findFragmentByTag(tag) as? DialogFragment
        if (fragment != null) {
            // The cast to T is unchecked, so a different DialogFragment type stored under this tag
            // is not caught here.
            fragmentInitializer(fragment as T)
        }
    }

    fun show(fragment: T) {
        fragmentInitializer(fragment)
        fragment.show(fragmentManager, tag)
    }
}
