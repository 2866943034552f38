package unnamed;

/**
 * The app's theme attributes under the names the screens use: R.attr under another name.
 */
public final class Attrs {
    public static final int appName = R.attr.appName;
    public static final int privacyPolicyUrl = R.attr.privacyPolicyUrl;
    public static final int userAgreementUrl = R.attr.userAgreementUrl;

    private Attrs() {
    }

    // photos
    public static final int folderIconColor = R.attr.folderIconColor;
}
