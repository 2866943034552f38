package unnamed

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import java.util.function.Consumer

/**
 * Errors of a screen: a failure the app knows by kind is shown as text; an unexpected one (no
 * kind, such as a lost connection) is shown too, and a dialog offers to try again.
 */
class ActivityErrorHandler(private val activity: Activity) : ErrorHandler {

    override fun handle(error: ErrorCommand, show: Consumer<String>, retry: Runnable) {
        show.accept(error.message)
        if (error.type == null && !activity.isFinishing) {
            AlertDialog.Builder(activity)
                .setMessage(error.message)
                .setPositiveButton(R.string.retry) { _, _ -> retry.run() }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }
}
