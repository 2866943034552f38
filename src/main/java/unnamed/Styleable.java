/*
 * Aliases of generated R.styleable entries. Each int[] is the attribute set passed to
 * obtainStyledAttributes, and each int is an index into the TypedArray that call returns for that
 * set.
 */
package unnamed;

/**
 * The app's styleables under the names the custom views use: R.styleable under another name.
 */
public final class Styleable {
    /**
     * An index belongs to the set of the same styleable; reading FlipLayout_frontLayout from a
     * TypedArray built with another set reads an unrelated attribute.
     */
    public static final int[] FlipLayout = R.styleable.FlipLayout;
    public static final int FlipLayout_frontLayout = R.styleable.FlipLayout_frontLayout;
    public static final int FlipLayout_backLayout = R.styleable.FlipLayout_backLayout;

    public static final int[] ShirtItemView = R.styleable.ShirtItemView;
    public static final int ShirtItemView_backgroundColor = R.styleable.ShirtItemView_backgroundColor;
    public static final int ShirtItemView_cornerRadius = R.styleable.ShirtItemView_cornerRadius;
    public static final int ShirtItemView_shirt = R.styleable.ShirtItemView_shirt;
    /**
     * The Frame_ names alias ShirtItemView attributes, so they index the TypedArray obtained with
     * ShirtItemView, not one of a Frame styleable.
     */
    public static final int Frame_color = R.styleable.ShirtItemView_frameColor;
    public static final int Frame_width = R.styleable.ShirtItemView_frameWidth;
    public static final int Frame_visible = R.styleable.ShirtItemView_frameVisible;

    // paycards
    public static final int[] ColorPickerView = R.styleable.ColorPickerView;
    public static final int ColorPickerView_hue = R.styleable.ColorPickerView_hue;
    public static final int ColorPickerView_saturation = R.styleable.ColorPickerView_saturation;
    public static final int ColorPickerView_value = R.styleable.ColorPickerView_value;
    public static final int ColorPickerView_hueWidth = R.styleable.ColorPickerView_hueWidth;
    public static final int ColorPickerView_sliderGap = R.styleable.ColorPickerView_sliderGap;
    public static final int ColorPickerView_thumbColor = R.styleable.ColorPickerView_thumbColor;
    public static final int ColorPickerView_thumbWidth = R.styleable.ColorPickerView_thumbWidth;
    public static final int ColorPickerView_cornerRadius = R.styleable.ColorPickerView_cornerRadius;

    private Styleable() {
    }
}
