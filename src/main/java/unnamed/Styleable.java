package unnamed;

/**
 * The app's styleables under the names the custom views use: R.styleable under another name.
 */
public final class Styleable {
    public static final int[] FlipLayout = R.styleable.FlipLayout;
    public static final int FlipLayout_frontLayout = R.styleable.FlipLayout_frontLayout;
    public static final int FlipLayout_backLayout = R.styleable.FlipLayout_backLayout;

    public static final int[] ShirtItemView = R.styleable.ShirtItemView;
    public static final int ShirtItemView_backgroundColor = R.styleable.ShirtItemView_backgroundColor;
    public static final int ShirtItemView_cornerRadius = R.styleable.ShirtItemView_cornerRadius;
    public static final int ShirtItemView_shirt = R.styleable.ShirtItemView_shirt;
    public static final int Frame_color = R.styleable.ShirtItemView_frameColor;
    public static final int Frame_width = R.styleable.ShirtItemView_frameWidth;
    public static final int Frame_visible = R.styleable.ShirtItemView_frameVisible;

    private Styleable() {
    }
}
