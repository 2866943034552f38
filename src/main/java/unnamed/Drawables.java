package unnamed;

/**
 * The app's drawables under the names the screens use: R.drawable under another name.
 */
public final class Drawables {
    public static final int ic_about_security = R.drawable.ic_about_security;

    private Drawables() {
    }

    // cardlist
    public static final int FLIP_BUTTON = R.drawable.ic_card_flip;
    public static final int EXPIRED = R.drawable.card_expired_background;
    public static final int TODAY = R.drawable.card_expires_today_background;
}
