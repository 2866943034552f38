package unnamed;

/**
 * The app's drawables under the names the screens use: R.drawable under another name.
 */
public final class DrawableRes {
    // discountlist
    public static final int image_loading = R.drawable.image_loading;
    public static final int card_front = R.drawable.card_front;
    public static final int card_back = R.drawable.card_back;
    // hub
    public static final int n = R.drawable.ic_premium_badge;

    private DrawableRes() {
    }
}
