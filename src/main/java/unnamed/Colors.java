/*
 * Holds colour resource ids, not colour values, so each must be resolved through the resources,
 * for example with ColorResolver.getColor, before drawing.
 */
package unnamed;

/**
 * The card face's colors: R.color under other names.
 */
public final class Colors {
    public static final int DEFAULT_CARD_COLOR = R.color.default_card_color;
    public static final int LIGHT_TEXT = R.color.card_light_text;
    public static final int DARK_TEXT = R.color.card_dark_text;
    public static final int gradientStart = R.color.card_gradient_start;
    public static final int gradientEnd = R.color.card_gradient_end;

    // photos
    public static final int folder_default = R.color.folder_default;
}
