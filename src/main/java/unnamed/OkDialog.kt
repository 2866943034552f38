package unnamed

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * Asks to confirm an action; OK runs it, Cancel does nothing.
 */
fun Activity.showOkDialog(onOk: () -> Unit) {
    AlertDialog.Builder(this)
        .setTitle(AppStrings.confirm_title)
        .setMessage(AppStrings.confirm_message)
        .setPositiveButton(AppStrings.ok) { _, _ -> onOk() }
        .setNegativeButton(AppStrings.cancel, null)
        .show()
}
