package unnamed;

/**
 * Colours of the emergency PIN and master password screens: R.color under another name.
 */
public final class ColorIds {
    public static final int ERROR = R.color.title_error;
    public static final int SECONDARY_TEXT = R.color.title_default;
    public static final int error_text = R.color.title_error;
    public static final int strength_not_enough = R.color.strength_not_enough;
    public static final int strength_medium = R.color.strength_medium;
    public static final int strength_strong = R.color.strength_strong;

    private ColorIds() {
    }
}
