/*
 * Holds the views of the burglar_photo_settings layout: the clickable setting area, photo icon,
 * record list, toolbar and delete-all text. inflate builds the layout without a parent and hands
 * it to bind, which looks up each view by id once and keeps it in a final field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The view binding of layout burglar_photo_settings, in the form the build tools generate.
 */
public final class BurglarPhotoSettingsBinding {
    private final View rootView;

    public final View burglarPhotoClickableArea;
    public final ImageView photoIcon;
    public final RecyclerView rvRecords;
    public final Toolbar toolbar;
    public final TextView tvDeleteAll;

    private BurglarPhotoSettingsBinding(View rootView, View burglarPhotoClickableArea, ImageView photoIcon,
                                        RecyclerView rvRecords, Toolbar toolbar, TextView tvDeleteAll) {
        this.rootView = rootView;
        this.burglarPhotoClickableArea = burglarPhotoClickableArea;
        this.photoIcon = photoIcon;
        this.rvRecords = rvRecords;
        this.toolbar = toolbar;
        this.tvDeleteAll = tvDeleteAll;
    }

    public View getRoot() {
        return rootView;
    }

    public static BurglarPhotoSettingsBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's layout params are not resolved here; the caller attaches
        // getRoot where it belongs.
        return bind(inflater.inflate(R.layout.burglar_photo_settings, null, false));
    }

    public static BurglarPhotoSettingsBinding bind(View rootView) {
        // findViewById returns null for an id the layout lacks, so a missing view shows up as a
        // null field, not as an error here.
        return new BurglarPhotoSettingsBinding(rootView,
                rootView.findViewById(R.id.burglarPhotoClickableArea),
                rootView.findViewById(R.id.photoIcon),
                rootView.findViewById(R.id.rvRecords),
                rootView.findViewById(R.id.toolbar),
                rootView.findViewById(R.id.tvDeleteAll));
    }
}
