/*
 * Wraps an already inflated contour_item view. The bind method does no inflating, so the caller
 * inflates the layout and passes its root.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.cysavio.secureapp.ui.photos.scanner.tools.QuadrilateralSelectionImageView;

/**
 * Views of R.layout.contour_item (one scanned page), looked up once.
 */
public final class ContourItemBinding {
  private final View rootView;

  public final QuadrilateralSelectionImageView ivScanned;
  public final Button btnDelete;

  private ContourItemBinding(View rootView) {
    this.rootView = rootView;
    // Looked up once here, so a layout without these ids leaves the fields null.
    ivScanned = rootView.findViewById(R.id.ivScanned);
    btnDelete = rootView.findViewById(R.id.btnDelete);
  }

  public View getRoot() {
    return rootView;
  }

  public static ContourItemBinding bind(View view) {
    return new ContourItemBinding(view);
  }
}
