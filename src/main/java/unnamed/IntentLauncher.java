package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts an intent that another app may or may not handle; with no such app nothing happens.
 */
public final class IntentLauncher {

    private IntentLauncher() {
    }

    public static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("IntentLauncher", "no activity for " + intent, e);
        }
    }
}
