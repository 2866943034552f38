package unnamed

import android.app.Application

/**
 * The one holder the screens reach the app's objects through. init builds the graph once, from
 * the application.
 */
object AppComponentHolder {

    private lateinit var appComponent: AppGraph

    @JvmStatic
    fun init(application: Application) {
        appComponent = AppGraph(application)
    }

    @JvmStatic
    fun getAppComponent(): AppGraph = appComponent
}

/**
 * The app's objects, each made on first use and kept. The order of construction is the one
 * AppComponent.java and AppModule.kt record.
 */
class AppGraph(private val application: Application)
