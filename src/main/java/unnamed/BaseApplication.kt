package unnamed

import android.app.Application

/**
 * Builds the app's object graph before anything else runs, then starts what lives as long as the
 * app.
 */
abstract class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        initInjection()
        // The stored day/night choice applies before the first screen starts.
        AppComponentHolder.getAppComponent().themeApplier().applyTheme()
        AppComponentHolder.getAppComponent().remoteSettingsSync.startSync()
        registerActivityLifecycleCallbacks(AppComponentHolder.getAppComponent().getScreenLockMonitor())
    }

    protected abstract fun initInjection()
}
