/*
 * Binding holder for the about_ext layout. inflate builds the view tree without a parent and hands
 * it to bind, which finds six child views by id and passes them, together with the root, to the
 * private constructor. The fields are final and set once, so one binding describes one inflated
 * tree.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

/**
 * The view binding of layout about_ext, in the form the build tools generate.
 */
public final class AboutExtBinding {
    private final View rootView;

    public final View dividerGetPremium;
    public final SwitchCompat navSwitchTheme;
    public final Toolbar toolbar;
    public final TextView tvAboutApp;
    public final TextView tvGetPremium;
    public final TextView tvRateApp;

    private AboutExtBinding(View rootView, View dividerGetPremium, SwitchCompat navSwitchTheme, Toolbar toolbar,
                            TextView tvAboutApp, TextView tvGetPremium, TextView tvRateApp) {
        this.rootView = rootView;
        this.dividerGetPremium = dividerGetPremium;
        this.navSwitchTheme = navSwitchTheme;
        this.toolbar = toolbar;
        this.tvAboutApp = tvAboutApp;
        this.tvGetPremium = tvGetPremium;
        this.tvRateApp = tvRateApp;
    }

    public View getRoot() {
        return rootView;
    }

    public static AboutExtBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the root detached; the caller must add
        // getRoot() to a window or container itself.
        return bind(inflater.inflate(R.layout.about_ext, null, false));
    }

    public static AboutExtBinding bind(View rootView) {
        // findViewById returns null for an id that is absent from the layout, and nothing here
        // checks for it, so a missing id leaves that field null.
        return new AboutExtBinding(rootView,
                rootView.findViewById(R.id.dividerGetPremium),
                rootView.findViewById(R.id.navSwitchTheme),
                rootView.findViewById(R.id.toolbar),
                rootView.findViewById(R.id.tvAboutApp),
                rootView.findViewById(R.id.tvGetPremium),
                rootView.findViewById(R.id.tvRateApp));
    }
}
