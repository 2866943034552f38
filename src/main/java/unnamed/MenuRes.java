package unnamed;

/**
 * The app's menus under the names the screens use: R.menu under another name.
 */
public final class MenuRes {
    // discountlist
    public static final int detail_card = R.menu.detail_card;

    // paycards
    public static final int selectColorMenu = R.menu.select_color;

    private MenuRes() {
    }

    // photos
    public static final int detail_photo = R.menu.detail_photo;
}
