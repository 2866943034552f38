package unnamed;

/**
 * String resources under the names the sync code uses: R.string under another name.
 */
public final class Strings {
    public static final int notice_request = R.string.notice_request;
    public static final int enterMasterPasswordTitle = R.string.enter_master_password_title;
    public static final int confirm = R.string.confirm;
    public static final int cancel = R.string.cancel;

    private Strings() {
    }
}
