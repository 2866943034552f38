package unnamed;

/**
 * The app's string resources under the names the screens use: R.string under another name.
 */
public final class AppStrings {
    public static final int start_erasing_data = R.string.start_erasing_data;
    public static final int start_initializing = R.string.start_initializing;
    public static final int dropbox_login_title = R.string.dropbox_login_title;
    public static final int dropbox_login_message = R.string.dropbox_login_message;
    public static final int dropbox_logging_in = R.string.dropbox_logging_in;
    public static final int dropbox_login_button = R.string.dropbox_login_button;
    public static final int cancel = android.R.string.cancel;

    private AppStrings() {
    }
}
