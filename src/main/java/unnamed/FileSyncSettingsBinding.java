/*
 * Keeps the views of the file_sync_settings layout. inflate creates the tree without a parent, and
 * bind looks up six child views by id once. The screen reads them through the public fields and
 * shows getRoot as its content.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * The view binding of layout file_sync_settings, in the form the build tools generate.
 */
public final class FileSyncSettingsBinding {
    private final View rootView;

    public final TextView description;
    public final View icon;
    public final View llAllowCellular;
    public final View llWifiOnly;
    public final View progress;
    public final Toolbar toolbar;

    private FileSyncSettingsBinding(View rootView, TextView description, View icon, View llAllowCellular,
                                    View llWifiOnly, View progress, Toolbar toolbar) {
        this.rootView = rootView;
        this.description = description;
        this.icon = icon;
        this.llAllowCellular = llAllowCellular;
        this.llWifiOnly = llWifiOnly;
        this.progress = progress;
        this.toolbar = toolbar;
    }

    public View getRoot() {
        return rootView;
    }

    public static FileSyncSettingsBinding inflate(LayoutInflater inflater) {
        // attachToRoot is false with no parent, so the root's placement is left to the caller.
        return bind(inflater.inflate(R.layout.file_sync_settings, null, false));
    }

    public static FileSyncSettingsBinding bind(View rootView) {
        // Arguments follow the constructor's order, description through toolbar. An id missing
        // from the tree leaves null in its field, since nothing checks the lookups.
        return new FileSyncSettingsBinding(rootView,
                rootView.findViewById(R.id.description),
                rootView.findViewById(R.id.icon),
                rootView.findViewById(R.id.llAllowCellular),
                rootView.findViewById(R.id.llWifiOnly),
                rootView.findViewById(R.id.progress),
                rootView.findViewById(R.id.toolbar));
    }
}
