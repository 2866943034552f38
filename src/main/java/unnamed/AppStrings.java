package unnamed;

/**
 * The app's string resources under the names the screens use: R.string under another name.
 */
public final class AppStrings {
    public static final int start_erasing_data = R.string.start_erasing_data;
    public static final int start_initializing = R.string.start_initializing;
    public static final int subs_special2_body2 = R.string.subs_special2_body2;
    public static final int aboutExtToolbarTitle = R.string.aboutExtToolbarTitle;
    public static final int about_security_text = R.string.about_security_text;
    public static final int about_security_title = R.string.about_security_title;
    public static final int contact_email = R.string.contact_email;
    public static final int rate_app_title = R.string.rate_app_title;
    public static final int version_format = R.string.version_format;

    // lock
    public static final int reset_pin_title = R.string.reset_pin_title;
    public static final int reset_pin_message = R.string.reset_pin_message;
    public static final int reset_pin_confirm = R.string.reset_pin_confirm;
    public static final int ATTEMPTS_LEFT = R.string.pin_attempts_left;
    public static final int ENTER_MASTER_PASSWORD = R.string.pin_enter_master_password;
    public static final int ERROR_TITLE = R.string.pin_error_title;
    public static final int ERROR_MESSAGE = R.string.pin_error_message;
    public static final int EXIT_TITLE = R.string.pin_exit_title;
    public static final int EXIT_MESSAGE = R.string.pin_exit_message;
    public static final int OK = R.string.pin_ok;
    public static final int PIN_HINT = R.string.pin_hint;
    public static final int PIN_RESET_HINT = R.string.pin_reset_hint;
    public static final int inputDialogTitle = R.string.input_dialog_title;
    public static final int inputDialogPositive = R.string.input_dialog_positive;
    public static final int inputDialogNegative = R.string.input_dialog_negative;

    public static final int properties_title = R.string.properties_title;
    public static final int info_date = R.string.info_date;
    public static final int info_file = R.string.info_file;

    // settings
    public static final int ok = R.string.ok;
    public static final int cancel = R.string.cancel;
    public static final int settings = R.string.settings;
    public static final int confirm_title = R.string.confirm_title;
    public static final int confirm_message = R.string.confirm_message;
    public static final int camera_permission_required = R.string.camera_permission_required;
    public static final int faceDownLockDescription = R.string.faceDownLockDescription;

    private AppStrings() {
    }
}
