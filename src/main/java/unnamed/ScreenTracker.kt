package unnamed

import android.app.Activity

/**
 * Reports the screens the user opens to the app's analytics, one event per screen, named after the
 * screen's class.
 */
object ScreenTracker {
    fun track(activity: Activity) {
        AppComponentHolder.getAppComponent().analyticsLogger.logEvent("screen_" + activity.javaClass.simpleName)
    }
}
