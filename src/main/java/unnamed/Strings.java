package unnamed;

/**
 * String resources under the names the sync code uses: R.string under another name.
 */
public final class Strings {
    public static final int notice_request = R.string.notice_request;

    private Strings() {
    }
}
