/*
 * Finds six required child views of a result card by id and returns them as public fields beside
 * the root, which must be a ConstraintLayout. Lookups run in a fixed order and stop at the first
 * view not found; that view's resource name goes into a NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ResultCardBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout frameLayout;

  public final ImageView icon;

  public final ImageView image;

  public final CardView rootCard;

  public final TextView subtitle;

  public final TextView title;

  /**
   * Private, so instances come only from bind, after every view was found.
   */
  private ResultCardBinding(ConstraintLayout rootView, FrameLayout frameLayout,
      ImageView icon, ImageView image, CardView rootCard, TextView subtitle,
      TextView title) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.icon = icon;
    this.image = image;
    this.rootCard = rootCard;
    this.subtitle = subtitle;
    this.title = title;
  }

  public static ResultCardBinding bind(View rootView) {
    int id;
    // id always holds the id being looked up, so a break out of this block leaves the missing
    // view's id for the error message.
    missingId: {
      id = ViewIds.frameLayout;
      FrameLayout frameLayout = (FrameLayout) rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ViewIds.icon;
      ImageView icon = (ImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.image;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.rootCard;
      CardView rootCard = (CardView) rootView.findViewById(id);
      if (rootCard == null) {
        break missingId;
      }

      id = ViewIds.subtitle;
      TextView subtitle = (TextView) rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException after all lookups
      // passed. A view of the wrong type fails at its own cast.
      return new ResultCardBinding((ConstraintLayout) rootView, frameLayout, icon, image, rootCard,
          subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
