package unnamed;

/**
 * The app's colors under the names the screens use: R.color under another name.
 */
public final class ColorIds {
    // discount
    public static final int requiredMark = R.color.required_mark;

    private ColorIds() {
    }
}
