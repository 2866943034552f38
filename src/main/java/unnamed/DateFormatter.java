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

    /** A time span of millis as h:mm:ss (the special offer's countdown); nothing below zero. */
    public static String formatTime(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(java.util.Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The date written with the pattern, in the context's locale; null for no date. */
    public static String format(Context context, LocalDateTime dateTime, String pattern) {
        return DateTimeFormatting.INSTANCE.format(dateTime, pattern);
    }

    /** A discount card as shared text: its title, then its number, barcode and description where set. */
    public static String formatCard(Context context, DiscountCard card) {
        StringBuilder text = new StringBuilder(card.getTitle());
        if (card.getCardNumber() != null && !card.getCardNumber().isEmpty()) {
            text.append('\n').append(card.getCardNumber());
        }
        if (card.getBarcodeNumber() != null && !card.getBarcodeNumber().getNumber().equals(card.getCardNumber())) {
            text.append('\n').append(card.getBarcodeNumber().getNumber());
        }
        if (card.getDescription() != null && !card.getDescription().isEmpty()) {
            text.append('\n').append(card.getDescription());
        }
        return text.toString();
    }
}
