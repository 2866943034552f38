package unnamed;

/**
 * The app's view ids under the names the screens use: R.id under another name.
 */
public final class IdRes {
    // settings
    public static final int W4 = R.id.tv_app_name;
    public static final int b2 = R.id.iv_check;

    // discountlist
    public static final int action_delete = R.id.action_delete;

    // settings: erase data
    public static final int X3 = R.id.swEraseData;
    public static final int Y0 = R.id.eraseDataClickableArea;
    public static final int q4 = R.id.toolbar;

    private IdRes() {
    }

    // cardlist
    public static final int firstActionId = R.id.first_action;
    public static final int secondActionId = R.id.second_action;
    public static final int swipeLayoutFrontId = R.id.swipe_layout_front;
    public static final int swipeLayoutBackId = R.id.swipe_layout_back;

    // paycards
    public static final int homeId = android.R.id.home;
    // photos
    public static final int action_rename = R.id.action_rename;
    public static final int action_move = R.id.action_move;
    public static final int action_share = R.id.action_share;
    public static final int action_properties = R.id.action_properties;
}
