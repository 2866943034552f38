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

    companion object {
        private const val SECURITY_PREFERENCES = "security_preferences"
        private const val CURRENT_ALIAS = "current_alias"
        private const val STORED_ALIAS = "stored_alias"
    }
}
