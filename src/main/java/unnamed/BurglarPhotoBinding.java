/*
 * Holds the views of the burglar_photo layout so callers reach its close button and photo without
 * lookups of their own. inflate builds the layout and passes it to bind, which finds each view
 * once.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

/**
 * The view binding of layout burglar_photo, in the form the build tools generate.
 */
public final class BurglarPhotoBinding {
    private final View rootView;

    public final View btnClose;
    public final ImageView photoView;

    private BurglarPhotoBinding(View rootView, View btnClose, ImageView photoView) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.photoView = photoView;
    }

    public View getRoot() {
        return rootView;
    }

    public static BurglarPhotoBinding inflate(LayoutInflater inflater) {
        // No parent is given and attachToRoot is false, so the caller adds getRoot to a container
        // itself.
        return bind(inflater.inflate(R.layout.burglar_photo, null, false));
    }

    public static BurglarPhotoBinding bind(View rootView) {
        return new BurglarPhotoBinding(rootView,
                rootView.findViewById(R.id.btnClose),
                rootView.findViewById(R.id.photoView));
    }
}
