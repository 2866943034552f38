package unnamed;

/**
 * View ids under the names the screens bind them by: R.id under another name.
 */
public final class Ids {
    // paycards
    public static final int etFieldName = R.id.etFieldName;

    private Ids() {
    }
}
