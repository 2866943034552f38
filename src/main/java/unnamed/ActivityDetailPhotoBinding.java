/*
 * Binds activity_detail_photo. bind casts the root to FrameLayout and finds the photo view,
 * progress bar, toolbar and delete button beneath it; inflate delegates to bind with a detached
 * tree.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * The view binding of layout activity_detail_photo, in the form the build tools generate.
 */
public final class ActivityDetailPhotoBinding {
    private final FrameLayout rootView;

    public final FrameLayout rootLayout;
    public final PhotoView photoView;
    public final ProgressBar progress;
    public final Toolbar toolbar;
    public final ImageButton btnDelete;

    private ActivityDetailPhotoBinding(FrameLayout rootView, PhotoView photoView, ProgressBar progress, Toolbar toolbar,
            ImageButton btnDelete) {
        this.rootView = rootView;
        // rootLayout is not looked up; it is the root itself, so rootLayout and getRoot() return
        // the same FrameLayout.
        this.rootLayout = rootView;
        this.photoView = photoView;
        this.progress = progress;
        this.toolbar = toolbar;
        this.btnDelete = btnDelete;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityDetailPhotoBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_detail_photo, null, false));
    }

    public static ActivityDetailPhotoBinding bind(View rootView) {
        // Arguments are evaluated left to right, so the FrameLayout cast runs first: a root of
        // another type throws ClassCastException before any child view is searched.
        return new ActivityDetailPhotoBinding((FrameLayout) rootView, rootView.findViewById(R.id.photoView),
                rootView.findViewById(R.id.progress), rootView.findViewById(R.id.toolbar),
                rootView.findViewById(R.id.btnDelete));
    }
}
