/*
 * Inflates the discount card editor layout and holds its views for the editor screen: the toolbar,
 * the scrolling form fields and the controls for the card's front and back images. inflate builds
 * the tree, and the private constructor looks up each child once by id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

/**
 * Views of R.layout.edit_discount_card (the discount card editor), looked up once.
 */
public final class EditDiscountCardBinding {
  private final LinearLayout rootView;

  public final Toolbar toolbar;
  public final Shadow appBarShadow;
  public final NestedScrollView scrollContent;
  public final TextView tvNameLabel;
  public final EditText etName;
  public final EditText etCardNumber;
  public final EditText etBarcode;
  public final EditText etDescription;
  public final Button btnDelete;
  public final Button btnScanBarcode;
  /**
   * The side buttons and their option buttons are typed as plain View, so the layout may use any
   * view type for them.
   */
  public final View btnFrontSide;
  public final View btnBackSide;
  public final View btnFrontSideOptions;
  public final View btnBackSideOptions;
  public final ImageView ivCardFront;
  public final ImageView ivCardBack;
  public final TextView tvError;

  private EditDiscountCardBinding(View rootView) {
    // The layout root must be a LinearLayout, or this cast throws ClassCastException.
    this.rootView = (LinearLayout) rootView;
    toolbar = rootView.findViewById(R.id.toolbar);
    // The shadow view is wrapped in Shadow rather than stored directly; when the layout has no
    // view with that id, Shadow holds null.
    appBarShadow = new Shadow(rootView.findViewById(R.id.shadow));
    scrollContent = rootView.findViewById(R.id.scrollContent);
    tvNameLabel = rootView.findViewById(R.id.tvNameLabel);
    etName = rootView.findViewById(R.id.etName);
    etCardNumber = rootView.findViewById(R.id.etCardNumber);
    etBarcode = rootView.findViewById(R.id.etBarcode);
    etDescription = rootView.findViewById(R.id.etDescription);
    btnDelete = rootView.findViewById(R.id.btnDelete);
    btnScanBarcode = rootView.findViewById(R.id.btnScanBarcode);
    btnFrontSide = rootView.findViewById(R.id.btnFrontSide);
    btnBackSide = rootView.findViewById(R.id.btnBackSide);
    btnFrontSideOptions = rootView.findViewById(R.id.btnFrontSideOptions);
    btnBackSideOptions = rootView.findViewById(R.id.btnBackSideOptions);
    ivCardFront = rootView.findViewById(R.id.ivCardFront);
    ivCardBack = rootView.findViewById(R.id.ivCardBack);
    tvError = rootView.findViewById(R.id.tvError);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static EditDiscountCardBinding inflate(LayoutInflater inflater) {
    // Returned detached (null parent, attachToRoot false), so the caller attaches getRoot()
    // itself.
    return new EditDiscountCardBinding(inflater.inflate(R.layout.edit_discount_card, null, false));
  }

  /** The line under the toolbar that shows once the content is scrolled. */
  public static final class Shadow {
    public final View shadow;

    Shadow(View shadow) {
      this.shadow = shadow;
    }
  }
}
