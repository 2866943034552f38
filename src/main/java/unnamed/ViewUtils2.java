package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import androidx.core.widget.NestedScrollView;

/**
 * View helpers of the settings screens.
 */
public final class ViewUtils2 {

    private ViewUtils2() {
    }

    /** Raises the toolbar's bar above the content once the content is scrolled, and lowers it at the top. */
    public static void f(NestedScrollView scrollView, View bar) {
        float elevation = 4 * scrollView.getResources().getDisplayMetrics().density;
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, x, y, oldX, oldY) ->
                bar.setElevation(y > 0 ? elevation : 0));
    }

    /** Sets a switch without its animation (the state is shown as already reached). */
    public static void n(CompoundButton button, boolean checked) {
        button.setChecked(checked);
        button.jumpDrawablesToCurrentState();
    }
}
