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
}
