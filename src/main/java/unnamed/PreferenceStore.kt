package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * Typed access to one SharedPreferences file. Built from a Context it is the security preferences,
 * where the PIN key aliases are kept.
 */
class PreferenceStore(private val preferences: SharedPreferences) {

    constructor(context: Context) : this(context.getSharedPreferences(SECURITY_PREFERENCES, Context.MODE_PRIVATE))

    /**
     * The key alias the ciphers are loaded from; null means the default alias.
     */
    var currentAlias: String?
        get() = preferences.getString(CURRENT_ALIAS, null)
        set(value) = preferences.edit().putString(CURRENT_ALIAS, value).apply()

    /**
     * The alias of the PIN kept for a later check; null when none is kept.
     */
    var storedAlias: String?
        get() = preferences.getString(STORED_ALIAS, null)
        set(value) = preferences.edit().putString(STORED_ALIAS, value).apply()

    @JvmOverloads
    fun getBoolean(key: String, default: Boolean = false): Boolean = preferences.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    @JvmOverloads
    fun getInt(key: String, default: Int = 0): Int = preferences.getInt(key, default)

    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    @JvmOverloads
    fun getLong(key: String, default: Long = 0L): Long = preferences.getLong(key, default)

    fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    fun getString(key: String): String? = preferences.getString(key, null)

    fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    companion object {
        private const val SECURITY_PREFERENCES = "security_preferences"
        private const val CURRENT_ALIAS = "current_alias"
        private const val STORED_ALIAS = "stored_alias"
    }
}
