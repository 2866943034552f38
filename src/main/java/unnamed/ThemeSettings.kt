package unnamed

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate

/**
 * The stored choice between the light and the dark theme (light until switched).
 */
class ThemeSettings(context: Context) {

    private val preferences = context.getSharedPreferences("theme_preferences", Context.MODE_PRIVATE)

    fun isDarkTheme(): Boolean = preferences.getBoolean(KEY_DARK_THEME, false)

    fun switchTheme() {
        preferences.edit().putBoolean(KEY_DARK_THEME, !isDarkTheme()).apply()
    }

    private companion object {
        const val KEY_DARK_THEME = "dark_theme"
    }
}

/**
 * Applies the stored theme to the app: AppCompat's night mode follows [ThemeSettings].
 */
class ThemeApplier(private val settings: ThemeSettings) {

    fun applyTheme() {
        AppCompatDelegate.setDefaultNightMode(
            if (settings.isDarkTheme()) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )
    }
}
