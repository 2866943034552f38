package unnamed;

/**
 * Theme colour attributes that dialogs take as their background.
 */
public final class Backgrounds {
    public static final int menuDialog = R.attr.colorSurface;

    private Backgrounds() {
    }
}
