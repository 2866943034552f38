/*
 * Sends named events to Firebase Analytics without parameters and records exceptions as non-fatal
 * Crashlytics reports; reset does nothing.
 */
package unnamed

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

class FirebaseAnalyticsTracker(context: Context) : AnalyticsLogger {
    private val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    override fun reset() {}

    override fun logEvent(eventName: String) {
        analytics.logEvent(eventName, null)
    }

    override fun logException(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}
