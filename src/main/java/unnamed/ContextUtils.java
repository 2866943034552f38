package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;

/**
 * Small lookups and starts on a context.
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    /** The string the context's theme gives for this attribute, or null when the theme sets none. */
    public static String getStringFromAttribute(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true) || value.string == null) {
            return null;
        }
        return value.string.toString();
    }

    /** Opens the address in whatever app handles it. */
    public static void openUrl(Context context, String url) {
        IntentLauncher.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
