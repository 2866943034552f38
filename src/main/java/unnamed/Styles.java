package unnamed;

/**
 * Styles under the names the screens use: R.style under another name.
 */
public final class Styles {
    // paycards
    public static final int dialogTheme = R.style.DialogTheme;

    private Styles() {
    }
}
