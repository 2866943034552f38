package unnamed;

/**
 * The app's dimensions under the names the screens use: R.dimen under another name.
 */
public final class DimenIds {
    // paycards (the colour picker's preview of a password, a card and a note)
    public static final int passwordWidth = R.dimen.color_demo_password_width;
    public static final int passwordHeight = R.dimen.color_demo_password_height;
    public static final int cardWidth = R.dimen.color_demo_card_width;
    public static final int cardHeight = R.dimen.color_demo_card_height;
    public static final int noteWidth = R.dimen.color_demo_note_width;
    public static final int noteHeight = R.dimen.color_demo_note_height;

    private DimenIds() {
    }
}
