package unnamed;

/**
 * The app's integers under the names the screens use: R.integer under another name.
 */
public final class IntegerRes {
    // paycards
    public static final int colorGridSpan = R.integer.color_grid_span;

    private IntegerRes() {
    }
}
