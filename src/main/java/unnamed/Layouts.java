package unnamed;

/**
 * Layouts under the names the screens inflate them by: R.layout under another name.
 */
public final class Layouts {
    // paycards
    public static final int dialogEnterFieldName = R.layout.dialog_enter_field_name;
    public static final int itemCustomFieldType = R.layout.item_custom_field_type;

    // sync
    public static final int dialogEnterMasterPassword = R.layout.dialog_enter_master_password;

    private Layouts() {
    }
}
