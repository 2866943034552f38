/*
 * Keeps one erase-data flag in private SharedPreferences. Reading gives false until the flag is
 * set, and each write goes through apply, which saves asynchronously.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

class ElementFlagsStorage(context: Context) {
    private val preferences: SharedPreferences = context.getSharedPreferences("elementFlags", Context.MODE_PRIVATE)

    var isEraseData: Boolean
        get() = preferences.getBoolean(ERASE_DATA_KEY, false)
        set(eraseData) {
            preferences.edit().putBoolean(ERASE_DATA_KEY, eraseData).apply()
        }

    companion object {
        private const val ERASE_DATA_KEY = "eraseData"
    }
}
