package unnamed;

/**
 * Layouts under the names the screens inflate them by: R.layout under another name.
 */
public final class Layouts {
    // paycards
    public static final int dialogEnterFieldName = R.layout.dialog_enter_field_name;

    private Layouts() {
    }
}
