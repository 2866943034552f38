/*
 * Inflates the photo-view layout with no parent and holds its root FrameLayout, the photo image
 * and the close button, so a screen can install getRoot() and reach both views without searching
 * again.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * Views of R.layout.activity_simple_photo_view, looked up once.
 */
public final class ActivitySimplePhotoViewBinding {
  private final FrameLayout rootView;

  public final ImageView photoImage;
  public final ImageButton btnClose;

  private ActivitySimplePhotoViewBinding(View rootView) {
    // The cast throws ClassCastException if the layout's root is not a FrameLayout.
    this.rootView = (FrameLayout) rootView;
    photoImage = rootView.findViewById(R.id.photoImage);
    btnClose = rootView.findViewById(R.id.btnClose);
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivitySimplePhotoViewBinding inflate(LayoutInflater inflater) {
    return new ActivitySimplePhotoViewBinding(inflater.inflate(R.layout.activity_simple_photo_view, null, false));
  }
}
