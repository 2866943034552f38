package unnamed;

/**
 * The app's styles under the names the screens use: R.style under another name.
 */
public final class AppStyles {
    public static final int inputDialogTheme = R.style.InputDialogTheme;

    public static final int DialogTheme = R.style.DialogTheme;

    public static final int dialog_theme = R.style.DialogTheme;

    public static final int confirmDialogTheme = R.style.DialogTheme;

    private AppStyles() {
    }
}
