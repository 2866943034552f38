package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * View helpers of the card face: ButterKnife's required lookup, long-press copy and the expiry text.
 */
public final class ViewBinder {

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return butterknife.internal.Utils.findRequiredViewAsType(source, id, who, cls);
    }

    /** findRequiredViewAsType under the names the settings bindings call. */
    public static <T> T findViewOfType(View source, int id, String who, Class<T> cls) {
        return findRequiredViewAsType(source, id, who, cls);
    }

    public static View findView(View source, int id, String who) {
        return butterknife.internal.Utils.findRequiredView(source, id, who);
    }

    /** A long press on the view runs the copy action. */
    public static void setCopyListener(TextView view, Runnable copy) {
        view.setOnLongClickListener(v -> {
            copy.run();
            return true;
        });
    }

    /** An empty date hides both the date and its title. */
    public static void setExpirationText(String text, TextView dateView, TextView titleView) {
        int visibility = TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE;
        dateView.setText(text);
        dateView.setVisibility(visibility);
        titleView.setVisibility(visibility);
    }

    private ViewBinder() {
    }
}
