package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * UnlockController over the settings file that the lock reads (emergency PIN, erase data, lock
 * delay, face-down lock, burglar photo): clearing it turns them all off.
 */
public class DefaultUnlockController implements UnlockController {
    private final SharedPreferences preferences;

    public DefaultUnlockController(Context context) {
        preferences = context.getSharedPreferences("settings_preferences", Context.MODE_PRIVATE);
    }

    @Override
    public void clear() {
        preferences.edit().clear().apply();
    }
}
