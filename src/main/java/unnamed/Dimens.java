package unnamed;

/**
 * The app's dimensions under the names the screens use: R.dimen under another name.
 */
public final class Dimens {
    // photos
    public static final int folder_max_tab_radius = R.dimen.folder_max_tab_radius;
    public static final int folder_min_tab_radius = R.dimen.folder_min_tab_radius;
    public static final int folder_bottom_radius = R.dimen.folder_bottom_radius;
    public static final int folder_max_tab_height = R.dimen.folder_max_tab_height;

    private Dimens() {
    }
}
