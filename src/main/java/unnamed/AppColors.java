package unnamed;

/**
 * Colors under the names the screens use: R.color under another name.
 */
public final class AppColors {
    // scanner
    public static final int contourColor = R.color.contourColor;
    // settings
    public static final int title_default = R.color.title_default;
    public static final int title_error = R.color.title_error;

    private AppColors() {
    }
}
