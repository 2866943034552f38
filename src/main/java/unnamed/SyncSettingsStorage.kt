package unnamed

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParseException
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The sync settings (storage type, its account parameters such as the Dropbox token, last error)
 * kept as JSON in the app's preferences. Nothing stored, or unreadable JSON, reads as sync
 * disabled.
 */
class SyncSettingsStorage(context: Context) : StateHolder {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    private val gson = Gson()

    override val stateSubject: BehaviorSubject<SyncSettings> = BehaviorSubject.createDefault(load())

    override var state: SyncSettings
        get() = stateSubject.value ?: DISABLED
        set(value) {
            preferences.edit().putString(KEY, gson.toJson(value)).apply()
            stateSubject.onNext(value)
        }

    override val observeState: Observable<SyncSettings>
        get() = stateSubject.hide()

    private fun load(): SyncSettings {
        val json = preferences.getString(KEY, null) ?: return DISABLED
        return try {
            gson.fromJson(json, SyncSettings::class.java)?.takeIf { it.type != null } ?: DISABLED
        } catch (e: JsonParseException) {
            DISABLED
        }
    }

    private companion object {
        const val PREFERENCES = "sync_preferences"
        const val KEY = "sync_settings"
        val DISABLED = SyncSettings(SyncSettings.SyncType.DISABLED)
    }
}
