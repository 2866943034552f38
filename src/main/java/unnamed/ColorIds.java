package unnamed;

/**
 * The app's colors under the names the screens use: R.color under another name.
 */
public final class ColorIds {
    // discount
    public static final int requiredMark = R.color.required_mark;
    // paycards
    public static final int defaultColor = R.color.default_card_color;

    private ColorIds() {
    }
}
