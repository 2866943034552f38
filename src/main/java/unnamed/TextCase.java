package unnamed;

import java.util.Locale;

/** Names as printed on a card: each word starts with a capital. */
public final class TextCase {
    public static String capitalize(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            builder.append(wordStart ? Character.toUpperCase(c) : c);
            wordStart = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    private TextCase() {
    }
}
