package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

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

    /** Shows [shadow] under the toolbar while the content is scrolled away from its top. */
    public static void toggleShadowOnScroll(NestedScrollView scrollView, View shadow) {
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, x, y, oldX, oldY) ->
                shadow.setVisibility(y > 0 ? View.VISIBLE : View.INVISIBLE));
    }

    /** Fades the view in after delayMillis, unless it is already shown. */
    public static void showAnimated(View view, long delayMillis) {
        if (view.getVisibility() == View.VISIBLE) return;
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setStartDelay(delayMillis);
    }

    /** Sets the text only when it differs, so the cursor and the text watchers stay put otherwise. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence value = text == null ? "" : text;
        if (!TextUtils.equals(view.getText(), value)) view.setText(value);
    }
}
