/*
 * Inflates the barcode-view layout with no parent and holds its root FrameLayout, the barcode
 * image and the close button, so a screen can install getRoot() and reach both views without
 * searching again.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * Views of R.layout.activity_simple_barcode_view, looked up once.
 */
public final class ActivitySimpleBarcodeViewBinding {
  private final FrameLayout rootView;

  public final ImageView barcodeImage;
  public final ImageButton btnClose;

  private ActivitySimpleBarcodeViewBinding(View rootView) {
    // The cast throws ClassCastException if the layout's root is not a FrameLayout.
    this.rootView = (FrameLayout) rootView;
    barcodeImage = rootView.findViewById(R.id.barcodeImage);
    btnClose = rootView.findViewById(R.id.btnClose);
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivitySimpleBarcodeViewBinding inflate(LayoutInflater inflater) {
    return new ActivitySimpleBarcodeViewBinding(inflater.inflate(R.layout.activity_simple_barcode_view, null, false));
  }
}
