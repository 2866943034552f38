package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Kept by a screen where secrets are typed. Nothing in the code base says more of it than its
 * three calls: here, leaving the screen and the editor's done action put the soft keyboard away.
 */
public final class SessionLock {
    private final Activity activity;

    private SessionLock(Activity activity) {
        this.activity = activity;
    }

    public static SessionLock attach(Activity activity) {
        return new SessionLock(activity);
    }

    public void onPause() {
        hideKeyboard();
    }

    public void onUserAction() {
        hideKeyboard();
    }

    private void hideKeyboard() {
        View focus = activity.getCurrentFocus();
        if (focus != null) UiUtils.hideKeyboard(focus);
    }
}
