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

    // cardlist
    /** The number in groups of four: 4111 1111 1111 1111. */
    public static String formatCardNumber(String number) {
        if (number == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                builder.append(' ');
            }
            builder.append(number.charAt(i));
        }
        return builder.toString();
    }

    /** The card as text to share: its name, then each filled field on its own line. */
    public static String formatCard(Context context, CardModel card) {
        StringBuilder builder = new StringBuilder(card.getTitle() == null ? "" : card.getTitle());
        appendLine(builder, context.getString(AppStrings.CARD_NUMBER), formatCardNumber(card.getNumber()));
        appendLine(builder, context.getString(AppStrings.EXPIRATION_DATE),
                card.getExpirationDate() == null ? null : format(context, card.getExpirationDate(), "MM/yy"));
        appendLine(builder, context.getString(AppStrings.CARD_HOLDER_NAME), card.getCardHolderName());
        return builder.toString();
    }

    private static void appendLine(StringBuilder builder, String label, String value) {
        if (value != null && !value.isEmpty()) {
            builder.append('\n').append(label).append(": ").append(value);
        }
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
