package unnamed

import android.content.Context
import com.google.gson.GsonBuilder
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Keeps the last applied RemoteSettings in preferences, so they outlive the process, and replays
 * them to observers. Until settings are first applied, observers get nothing and the screens keep
 * their own styles.
 */
class RemoteSettingsRepositoryImpl(context: Context) : RemoteSettingsRepository {
    private val preferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    private val gson = GsonBuilder().setDateFormat(DATE_FORMAT).create()
    private val settings = BehaviorSubject.create<RemoteSettings>()

    init {
        preferences.getString(KEY_SETTINGS, null)
            ?.let { settings.onNext(gson.fromJson(it, RemoteSettings::class.java)) }
    }

    override fun getRemoteSettings(): Observable<RemoteSettings> = settings.hide()

    override fun applySettings(remoteSettings: RemoteSettings): Completable = Completable.fromAction {
        preferences.edit().putString(KEY_SETTINGS, gson.toJson(remoteSettings)).apply()
        settings.onNext(remoteSettings)
    }

    private companion object {
        const val PREFERENCES_NAME = "remote_settings_preferences"
        const val KEY_SETTINGS = "remote_settings"
        const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS"
    }
}
