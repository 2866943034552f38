/*
 * Keeps the four views of one discount-card grid tile, found once by id so rows are bound without
 * searching again. bind() wraps a view that was already inflated, and the constructor casts it to
 * LinearLayout.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of R.layout.item_card (one discount card of the grid), looked up once.
 */
public final class ItemCardBinding {
  private final LinearLayout rootView;

  public final ImageView cardImage;
  public final TextView placeholderTitle;
  public final View placeholderView;
  public final TextView title;

  private ItemCardBinding(View rootView) {
    this.rootView = (LinearLayout) rootView;
    cardImage = rootView.findViewById(R.id.cardImage);
    placeholderTitle = rootView.findViewById(R.id.placeholderTitle);
    placeholderView = rootView.findViewById(R.id.placeholderView);
    title = rootView.findViewById(R.id.title);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemCardBinding bind(View rootView) {
    return new ItemCardBinding(rootView);
  }
}
