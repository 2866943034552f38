package unnamed;

/**
 * The app's view ids under the names the screens use: R.id under another name.
 */
public final class ViewIds {
    public static final int pb_initialization = R.id.pb_initialization;
    public static final int tv_message = R.id.tv_message;
    public static final int propertyName = R.id.tvName;
    public static final int propertyValue = R.id.tvValue;

    // lock
    public static final int fragment_container = R.id.fragment_container;
    public static final int pin_pad_container = R.id.pin_pad_container;

    // settings
    public static final int frameLayout = R.id.frameLayout;
    public static final int icon = R.id.icon;
    public static final int image = R.id.image;
    public static final int rootCard = R.id.rootCard;
    public static final int subtitle = R.id.subtitle;
    public static final int title = R.id.title;
    public static final int tv_timeout_lock_delay = R.id.tv_timeout_lock_delay;
    public static final int iv_check = R.id.iv_check;

    private ViewIds() {
    }
}
