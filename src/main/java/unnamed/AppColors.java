package unnamed;

/**
 * The PIN entry titles' colours: R.color under another name.
 */
public final class AppColors {
    public static final int title_default = R.color.title_default;
    public static final int title_error = R.color.title_error;

    private AppColors() {
    }
}
