package unnamed;

/**
 * Styles under the names the code uses: R.style under another name.
 */
public final class Styles {
    // discount (menu sheet)
    public static final int menuTheme = R.style.MenuSheetTheme;

    private Styles() {
    }
}
