/*
 * Keeps the crop view, the toolbar and six action buttons of activity_crop_image, found once
 * beneath a LinearLayout root that inflate creates without a parent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.canhub.cropper.CropImageView;

/**
 * Views of R.layout.activity_crop_image, looked up once.
 */
public final class ActivityCropImageBinding {
  private final LinearLayout rootView;

  public final Toolbar toolbar;
  public final CropImageView cropImageView;
  public final Button btnSave;
  public final Button btnRotateLeft;
  public final Button btnRotateRight;
  public final Button btnUndo;
  public final Button btnCancel;
  public final Button btnRestore;

  private ActivityCropImageBinding(View rootView) {
    // The root must be a LinearLayout; the cast throws otherwise, before any lookup runs.
    this.rootView = (LinearLayout) rootView;
    toolbar = rootView.findViewById(R.id.toolbar);
    // CropImageView comes from the canhub cropper library; if the layout puts a different view
    // class at this id, this assignment throws ClassCastException.
    cropImageView = rootView.findViewById(R.id.cropImageView);
    btnSave = rootView.findViewById(R.id.btnSave);
    btnRotateLeft = rootView.findViewById(R.id.btnRotateLeft);
    btnRotateRight = rootView.findViewById(R.id.btnRotateRight);
    btnUndo = rootView.findViewById(R.id.btnUndo);
    btnCancel = rootView.findViewById(R.id.btnCancel);
    btnRestore = rootView.findViewById(R.id.btnRestore);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityCropImageBinding inflate(LayoutInflater inflater) {
    return new ActivityCropImageBinding(inflater.inflate(R.layout.activity_crop_image, null, false));
  }
}
