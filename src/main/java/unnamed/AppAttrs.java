package unnamed;

/**
 * The app's theme attributes under the names the screens use: R.attr under another name.
 */
public final class AppAttrs {
    // settings
    public static final int descriptionArgument = R.attr.descriptionArgument;
    public static final int fileSyncDescriptionArg = R.attr.fileSyncDescriptionArg;
    public static final int app_name = R.attr.appName;
    public static final int file_provider_authority = R.attr.fileProviderAuthority;

    private AppAttrs() {
    }
}
