package unnamed;

/**
 * ButterKnife's copy of R: the layouts under the names the screens use.
 */
public final class R2 {
    public static final int activity_start_screen = R.layout.activity_start_screen;
    public static final int item_property = R.layout.item_property;

    // lock
    public static final int activity_pin = R.layout.activity_pin;
    public static final int activity_input_pin = R.layout.activity_input_pin;
    public static final int activity_reset_pin_dialog = R.layout.activity_reset_pin_dialog;

    private R2() {
    }
}
