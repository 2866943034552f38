package unnamed;

/**
 * Colors under the names the screens use: R.color under another name.
 */
public final class AppColors {
    // scanner
    public static final int contourColor = R.color.contourColor;

    private AppColors() {
    }
}
