/*
 * Gives layout ids a second set of names. Each constant holds the same value as an R.layout entry,
 * so a screen may use either name.
 */
package unnamed;

/**
 * ButterKnife's copy of R: the layouts under the names the screens use.
 */
public final class R2 {
    public static final int activity_start_screen = R.layout.activity_start_screen;
    public static final int activity_about = R.layout.activity_about;
    public static final int activity_document = R.layout.activity_document;
    public static final int activity_rate_app = R.layout.activity_rate_app;
    public static final int item_property = R.layout.item_property;

    // lock
    public static final int activity_pin = R.layout.activity_pin;
    public static final int activity_input_pin = R.layout.activity_input_pin;
    public static final int activity_reset_pin_dialog = R.layout.activity_reset_pin_dialog;

    public static final int item_nav_menu = R.layout.item_nav_menu;

    // paycards
    public static final int item_currency = R.layout.item_currency;

    // discount (menu sheet)
    public static final int menuBottomSheet = R.layout.menu_bottom_sheet;
    public static final int menuItem = R.layout.menu_item;

    // discount (card grid)
    public static final int item_card = R.layout.item_card;

    // input dialog
    public static final int dialog_input_text = R.layout.dialog_input_text;

    // paycards (custom field row)
    public static final int item_custom_field = R.layout.item_custom_field;

    /**
     * Private, so the class only carries its constants and is never instantiated.
     */
    private R2() {
    }

    // cardlist
    public static final int cardItemLayout = R.layout.item_payment_card;
    /**
     * Several names here differ from their files (cardItemLayout is item_payment_card,
     * menuBottomSheet is menu_bottom_sheet), so find a layout by its R.layout value, not by its
     * name.
     */
    public static final int recyclerLayout = R.layout.recycler_layout;

    // photos
    public static final int item_folder = R.layout.item_folder;
}
