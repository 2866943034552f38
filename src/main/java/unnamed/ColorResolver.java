package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Reads a color resource. */
public final class ColorResolver {
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** getColor under the name the emergency PIN screen calls. */
    public static int resolveColor(Context context, int colorRes) {
        return getColor(context, colorRes);
    }
}
