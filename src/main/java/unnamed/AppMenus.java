package unnamed;

/**
 * The app's menus under the names the screens use: R.menu under another name.
 */
public final class AppMenus {
    // discount
    public static final int editDiscountCard = R.menu.edit_discount_card;
    public static final int importPhoto = R.menu.import_photo;

    private AppMenus() {
    }
}
