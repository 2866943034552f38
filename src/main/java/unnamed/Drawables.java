package unnamed;

/**
 * The app's drawables under the names the screens use: R.drawable under another name.
 */
public final class Drawables {
    public static final int ic_about_security = R.drawable.ic_about_security;

    private Drawables() {
    }
}
