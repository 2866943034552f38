package unnamed;

import android.view.View;

/**
 * Click wiring for views whose action takes no arguments.
 */
public final class ClickHelper {
    private ClickHelper() {
    }

    /** Replaces the view's click listener with one that runs action. */
    public static void setClickAction(View view, Runnable action) {
        view.setOnClickListener(clicked -> action.run());
    }
}
