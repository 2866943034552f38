/*
 * Looks up the cell's child views once, in the constructor, and keeps them as fields, so callers
 * read them directly instead of searching the view tree each time.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The view binding of layout photo_item (a vault grid cell), in the form the build tools generate.
 */
public final class PhotoItemBinding {
    private final ConstraintLayout rootView;

    public final ImageView photo;
    public final ImageView placeholder;
    public final TextView title;
    public final TextView subtitle;
    public final ImageView ivMore;
    public final ImageView ivVideoIcon;
    public final ImageView checkView;
    public final View overlay;
    public final LinearLayout stateContainer;
    public final ImageView stateIcon;
    public final TextView percentText;

    /**
     * findViewById returns null for an id the inflated view lacks, so such a field is null rather
     * than failing here.
     */
    private PhotoItemBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        photo = rootView.findViewById(R.id.photo);
        placeholder = rootView.findViewById(R.id.placeholder);
        title = rootView.findViewById(R.id.title);
        subtitle = rootView.findViewById(R.id.subtitle);
        ivMore = rootView.findViewById(R.id.ivMore);
        ivVideoIcon = rootView.findViewById(R.id.ivVideoIcon);
        checkView = rootView.findViewById(R.id.checkView);
        overlay = rootView.findViewById(R.id.overlay);
        stateContainer = rootView.findViewById(R.id.stateContainer);
        stateIcon = rootView.findViewById(R.id.stateIcon);
        percentText = rootView.findViewById(R.id.percentText);
    }

    /**
     * Returns the same view that was passed to bind.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Takes an already inflated view; the cast throws ClassCastException when that view is not a
     * ConstraintLayout.
     */
    public static PhotoItemBinding bind(View rootView) {
        return new PhotoItemBinding((ConstraintLayout) rootView);
    }
}
