package unnamed;

/**
 * Drawables the barcode requests show while ZXing draws the code.
 */
public final class GlideDefaults {
    public static final int BARCODE_DRAWABLE = R.drawable.image_loading;

    private GlideDefaults() {
    }
}
