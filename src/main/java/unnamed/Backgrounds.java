package unnamed;

/**
 * Theme colour attributes that dialogs take as their background.
 */
public final class Backgrounds {
    public static final int menuDialog = R.attr.colorSurface;

    // cardlist
    /** The card shirt (background picture) named by its id; null for none. */
    public static android.graphics.drawable.Drawable load(android.content.Context context, String shirtId) {
        int resId = ShirtModel.getShirtIconResId(context, shirtId);
        return resId == 0 ? null : androidx.core.content.ContextCompat.getDrawable(context, resId);
    }

    private Backgrounds() {
    }
}
