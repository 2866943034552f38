package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.Toast

/**
 * Starts an activity; when no app can handle the intent, says so instead of crashing.
 */
object IntentLauncher {

    @JvmStatic
    fun start(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.no_app_for_action, Toast.LENGTH_SHORT).show()
        }
    }
}
