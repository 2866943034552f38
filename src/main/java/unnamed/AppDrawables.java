package unnamed;

/**
 * The app's drawables under the names the screens use: R.drawable under another name.
 */
public final class AppDrawables {
    // discount
    public static final int cardFrontPlaceholder = R.drawable.card_front;
    public static final int cardBackPlaceholder = R.drawable.card_back;

    private AppDrawables() {
    }
}
