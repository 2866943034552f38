package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * The view-binding classes' child lookup (androidx.viewbinding's ViewBindings, which is not on
 * the build's class path): the first view with the id among the root's children and below.
 */
public final class ViewBindings {
    public static View findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
