package unnamed;

/**
 * The app's theme attributes under the names the screens use: R.attr under another name.
 */
public final class AppAttrs {
    // settings
    public static final int descriptionArgument = R.attr.descriptionArgument;

    private AppAttrs() {
    }
}
