package unnamed;

/**
 * The app's string resources under the names the screens use: R.string under another name.
 */
public final class AppStrings {
    public static final int start_erasing_data = R.string.start_erasing_data;
    public static final int start_initializing = R.string.start_initializing;
    public static final int subs_special2_body2 = R.string.subs_special2_body2;
    public static final int about_security_text = R.string.about_security_text;
    public static final int about_security_title = R.string.about_security_title;
    public static final int contact_email = R.string.contact_email;
    public static final int rate_app_title = R.string.rate_app_title;
    public static final int version_format = R.string.version_format;

    private AppStrings() {
    }
}
