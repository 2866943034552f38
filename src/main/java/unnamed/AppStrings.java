package unnamed;

/**
 * The app's string resources under the names the screens use: R.string under another name.
 */
public final class AppStrings {
    public static final int start_erasing_data = R.string.start_erasing_data;
    public static final int start_initializing = R.string.start_initializing;
    public static final int properties_title = R.string.properties_title;
    public static final int info_date = R.string.info_date;
    public static final int info_file = R.string.info_file;

    private AppStrings() {
    }
}
