package unnamed;

/**
 * Drawables the settings hub shows: R.drawable under another name.
 */
public final class DrawableRes {
    // hub
    public static final int n = R.drawable.ic_premium_badge;

    private DrawableRes() {
    }
}
