package unnamed;

/**
 * ButterKnife's copy of R: the layouts under the names the screens use.
 */
public final class R2 {
    public static final int activity_start_screen = R.layout.activity_start_screen;
    public static final int activity_about = R.layout.activity_about;
    public static final int activity_document = R.layout.activity_document;
    public static final int activity_rate_app = R.layout.activity_rate_app;

    private R2() {
    }
}
