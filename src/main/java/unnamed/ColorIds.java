package unnamed;

/**
 * The app's colours under the names the screens use: R.color under another name.
 */
public final class ColorIds {
    // paycards
    public static final int defaultColor = R.color.default_card_color;

    private ColorIds() {
    }
}
