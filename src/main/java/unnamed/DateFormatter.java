package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import org.threeten.bp.LocalDateTime;

/**
 * Text helpers for the screens whose texts are styled by the remote settings.
 */
public final class DateFormatter {
    private DateFormatter() {
    }

    /** Sets the view's typeface weight from a remote FontStyle. */
    public static void applyTextStyle(TextView view, FontStyle style) {
        view.setTypeface(Typeface.create(view.getTypeface(), style == FontStyle.BOLD ? Typeface.BOLD : Typeface.NORMAL));
    }

    /**
     * Shows the app's string resource named key; a key naming no string leaves the text as it is.
     */
    public static void setTextByKey(TextView view, String key) {
        int id = view.getResources().getIdentifier(key, "string", view.getContext().getPackageName());
        if (id != 0) {
            view.setText(id);
        }
    }

    /** The date written with the pattern, in the context's locale; null for no date. */
    public static String format(Context context, LocalDateTime dateTime, String pattern) {
        return DateTimeFormatting.INSTANCE.format(dateTime, pattern);
    }
}
