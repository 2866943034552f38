package unnamed;

/**
 * The app's string resources under the names the screens use: R.string under another name.
 */
public final class AppStrings {
    public static final int start_erasing_data = R.string.start_erasing_data;
    public static final int start_initializing = R.string.start_initializing;
    // settings
    public static final int ok = R.string.ok;
    public static final int cancel = R.string.cancel;
    public static final int settings = R.string.settings;
    public static final int confirm_title = R.string.confirm_title;
    public static final int confirm_message = R.string.confirm_message;
    public static final int camera_permission_required = R.string.camera_permission_required;
    public static final int faceDownLockDescription = R.string.faceDownLockDescription;
    public static final int master_password = R.string.master_password;
    public static final int copied_to_clipboard = R.string.copied_to_clipboard;
    public static final int email_subject = R.string.email_subject;
    public static final int email_body = R.string.email_body;
    public static final int email_chooser_title = R.string.email_chooser_title;
    public static final int no_email_app = R.string.no_email_app;

    private AppStrings() {
    }
}
