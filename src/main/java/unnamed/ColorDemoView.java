package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.cysavio.secureapp.ui.util.views.BackgroundFrameLayout;

/**
 * The colour picker's preview of the item: its colour under its shirt.
 */
public class ColorDemoView extends BackgroundFrameLayout {

    public ColorDemoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A colour picked directly: shown at once. */
    public void setColor(int color) {
        setColor(color, 0);
    }

    /** The colour with the item type's placeholder count: this preview draws no placeholders, so the colour alone. */
    public void setColorWithCount(int color, int count) {
        setColor(color, 0);
    }

    public void setShirtImage(Drawable shirt) {
        setContentDrawable(shirt);
    }
}
