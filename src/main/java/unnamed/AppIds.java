package unnamed;

/**
 * The host screen's view ids that the tab fragments look up: R.id under another name.
 */
public final class AppIds {
    public static final int coordinator = R.id.cl_main;
    public static final int toolbar = R.id.toolbar;
    public static final int fab = R.id.fab_add_element;

    // paycards (the editor's custom field row)
    public static final int tv_field_name = R.id.tv_field_name;
    public static final int et_field_value = R.id.et_field_value;

    // settings: the PIN screens
    public static final int action_toolbar = R.id.action_toolbar;
    public static final int pin_code_switcher = R.id.pin_code_switcher;
    public static final int enable_pin_clickable_area = R.id.enable_pin_clickable_area;
    public static final int pin_code_progress = R.id.pin_code_progress;
    public static final int change_pin_code = R.id.change_pin_code;
    public static final int ts_title = R.id.ts_title;
    public static final int btn_pin_length = R.id.btn_pin_length;
    public static final int pin_input_view = R.id.pin_input_view;
}
