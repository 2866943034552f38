package unnamed;

/**
 * Layouts under the names the screens inflate them by: R.layout under another name.
 */
public final class Layouts {
    // paycards
    public static final int dialogEnterFieldName = R.layout.dialog_enter_field_name;
    public static final int itemCustomFieldType = R.layout.item_custom_field_type;
    public static final int itemColor = R.layout.item_color;
    public static final int itemShirt = R.layout.item_shirt;

    // settings
    public static final int ACTIVITY_EMERGENCY_PIN_SETTINGS = R.layout.activity_emergency_pin_settings;
    public static final int t = R.layout.activity_erase_data_settings;

    // sync
    public static final int dialogEnterMasterPassword = R.layout.dialog_enter_master_password;

    private Layouts() {
    }
}
