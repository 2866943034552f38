/*
 * Keeps security settings as one JSON string under a fixed key in the container database's
 * key-value DAO, converting through Gson and the mapper's toRemote and toLocal. Reads return null
 * when nothing is stored or the stored JSON cannot be parsed.
 */
package unnamed

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.cysavio.secureapp.data.source.local.db.ContainerDatabase

class SecuritySettingsStore(
    appContext: Context,
    private val gson: Gson,
    private val securitySettingsMapper: DestinationMapper,
) {

    private val database = ContainerDatabase.getDatabase(appContext)

    fun getSecuritySettings(): SecuritySettings? {
        val entity = database.getFirstDao().findByKey(SECURITY_SETTINGS_KEY)
        if (entity != null) {
            try {
                // Only JsonSyntaxException is caught; the unreadable entry is removed so later
                // reads return null straight away instead of failing to parse again.
                val model = gson.fromJson(entity.value, SecuritySettingsModel::class.java)
                return securitySettingsMapper.toLocal(model)
            } catch (exception: JsonSyntaxException) {
                // Drop the unreadable stored settings
                database.getFirstDao().remove(SECURITY_SETTINGS_KEY)
            }
        }
        return null
    }

    fun saveSecuritySettings(settings: SecuritySettings?) {
        // Saving null deletes the entry, while a null result from toRemote returns early and
        // leaves whatever was stored untouched.
        if (settings == null) {
            database.getFirstDao().remove(SECURITY_SETTINGS_KEY)
        } else {
            val model = securitySettingsMapper.toRemote(settings) ?: return
            val entity = KeyValuePair(key = SECURITY_SETTINGS_KEY, value = gson.toJson(model))
            database.getFirstDao().insert(entity)
        }
    }

    companion object {

        private const val SECURITY_SETTINGS_KEY = "security_settings"

    }
}
