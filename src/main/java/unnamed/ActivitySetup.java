package unnamed;

import android.app.Activity;

/**
 * Called by screens at the end of onCreate. Nothing in the code base shows what it set up, so it
 * sets up nothing yet.
 */
public final class ActivitySetup {
    private ActivitySetup() {
    }

    public static void apply(Activity activity) {
    }
}
