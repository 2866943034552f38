package unnamed;

/**
 * Plurals under the names the code uses: R.plurals under another name.
 */
public final class AppPlurals {
    public static final int item_count = R.plurals.item_count;

    // scanner
    public static final int image_count = R.plurals.image_count;

    private AppPlurals() {
    }
}
