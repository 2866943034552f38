package unnamed;

/**
 * ButterKnife's copy of R: the layouts under the names the screens use.
 */
public final class R2 {
    public static final int activity_start_screen = R.layout.activity_start_screen;

    // paycards
    public static final int item_currency = R.layout.item_currency;

    private R2() {
    }
}
