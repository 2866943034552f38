package unnamed;

import android.view.View;

/** Binding of the included toolbar shadow: the shadow view itself. */
public final class IncludedLayoutBinding {
    public final View shadow;

    private IncludedLayoutBinding(View shadow) {
        this.shadow = shadow;
    }

    public static IncludedLayoutBinding bind(View rootView) {
        return new IncludedLayoutBinding(rootView);
    }
}
