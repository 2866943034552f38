package unnamed;

/**
 * The app's plural strings under the names the screens use: R.plurals under another name.
 */
public final class Plurals {
    // photos
    public static final int folder_children_count = R.plurals.folder_children_count;

    private Plurals() {
    }
}
