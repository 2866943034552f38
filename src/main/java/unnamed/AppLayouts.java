package unnamed;

/**
 * The PIN settings screens' layouts: R.layout under another name.
 */
public final class AppLayouts {
    public static final int pin_setting_activity = R.layout.pin_setting_activity;
    public static final int pin_change_activity = R.layout.pin_change_activity;

    private AppLayouts() {
    }
}
