package unnamed;

/**
 * Theme attributes under the names the code uses: R.attr under another name.
 */
public final class AppAttrs {
    public static final int app_name = R.attr.appName;
    public static final int file_provider_authority = R.attr.fileProviderAuthority;

    private AppAttrs() {
    }
}
