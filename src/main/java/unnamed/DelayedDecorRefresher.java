/*
 * Defers a UiUtils.hideKeyboard call on the activity's decor view: requestRefresh arms a flag, and
 * a later scheduleRefresh posts the call to the main thread 100 ms ahead, then disarms it.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class DelayedDecorRefresher {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private boolean pending;

    public DelayedDecorRefresher(Activity activity) {
        this.activity = activity;
    }

    public void scheduleRefresh() {
        // Without a prior requestRefresh this does nothing, so one request yields at most one
        // post.
        if (pending) {
            handler.postDelayed(this::refreshDecorView, 100);
            pending = false;
        }
    }

    private void refreshDecorView() {
        UiUtils.hideKeyboard(activity.getWindow().getDecorView());
    }

    public void requestRefresh() {
        this.pending = true;
    }
}
