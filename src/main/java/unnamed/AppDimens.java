package unnamed;

/**
 * Dimensions under the names the code uses: R.dimen under another name.
 */
public final class AppDimens {
    public static final int bottom_sheet_width = R.dimen.bottom_sheet_width;

    private AppDimens() {
    }
}
