package unnamed;

/**
 * The app's colors under the names the screens use: R.color under another name.
 */
public final class ColorIds {
    // discount
    public static final int requiredMark = R.color.required_mark;
    // paycards
    public static final int defaultColor = R.color.default_card_color;
    // settings
    public static final int ERROR = R.color.title_error;
    public static final int SECONDARY_TEXT = R.color.title_default;
    public static final int error_text = R.color.title_error;
    public static final int strength_not_enough = R.color.strength_not_enough;
    public static final int strength_medium = R.color.strength_medium;
    public static final int strength_strong = R.color.strength_strong;

    private ColorIds() {
    }
}
