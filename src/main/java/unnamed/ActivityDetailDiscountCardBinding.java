/*
 * Holds the views of activity_detail_discount_card: the toolbar, the scroll view, titles and
 * descriptions, the card and barcode numbers with their hints and copy buttons, the barcode text
 * and image, the front and back card images, and a bottom panel wrapped in Panel. All of them are
 * found once in the constructor, beneath a CoordinatorLayout root that inflate creates detached.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Views of R.layout.activity_detail_discount_card (one discount card), looked up once.
 */
public final class ActivityDetailDiscountCardBinding {
  private final CoordinatorLayout rootView;

  public final CoordinatorLayout coordinatorLayout;
  public final Toolbar toolbar;
  public final ScrollView scrollView;
  public final Panel bottomNavigation;
  public final Button primaryButton;
  public final TextView titleTitle;
  public final TextView subtitleTitle;
  public final TextView titleDescription;
  public final TextView subtitleDescription;
  public final TextView tvCardNumber;
  public final TextView tvCardNumberHint;
  public final View copyCardNumberButton;
  public final TextView tvBarcodeNumber;
  public final TextView tvBarcodeNumberHint;
  public final View copyBarsCodeNumberButton;
  public final TextView barsCode;
  public final ImageView barsImage;
  public final ImageView ivCardFront;
  public final ImageView ivCardBack;

  private ActivityDetailDiscountCardBinding(View rootView) {
    this.rootView = (CoordinatorLayout) rootView;
    // coordinatorLayout is the same object as rootView, not a child lookup, so both fields point
    // at the root.
    coordinatorLayout = (CoordinatorLayout) rootView;
    toolbar = rootView.findViewById(R.id.toolbar);
    scrollView = rootView.findViewById(R.id.scrollView);
    // The looked-up view goes to Panel's constructor, which takes a FrameLayout, so that id must
    // name a FrameLayout; if the id is absent, a Panel is still built and holds null.
    bottomNavigation = new Panel(rootView.findViewById(R.id.bottomNavigation));
    primaryButton = rootView.findViewById(R.id.primaryButton);
    titleTitle = rootView.findViewById(R.id.titleTitle);
    subtitleTitle = rootView.findViewById(R.id.subtitleTitle);
    titleDescription = rootView.findViewById(R.id.titleDescription);
    subtitleDescription = rootView.findViewById(R.id.subtitleDescription);
    tvCardNumber = rootView.findViewById(R.id.tvCardNumber);
    tvCardNumberHint = rootView.findViewById(R.id.tvCardNumberHint);
    // The copy buttons are kept as plain View, so any view type at these ids fits.
    copyCardNumberButton = rootView.findViewById(R.id.copyCardNumberButton);
    tvBarcodeNumber = rootView.findViewById(R.id.tvBarcodeNumber);
    tvBarcodeNumberHint = rootView.findViewById(R.id.tvBarcodeNumberHint);
    copyBarsCodeNumberButton = rootView.findViewById(R.id.copyBarsCodeNumberButton);
    barsCode = rootView.findViewById(R.id.barsCode);
    barsImage = rootView.findViewById(R.id.barsImage);
    ivCardFront = rootView.findViewById(R.id.ivCardFront);
    ivCardBack = rootView.findViewById(R.id.ivCardBack);
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ActivityDetailDiscountCardBinding inflate(LayoutInflater inflater) {
    return new ActivityDetailDiscountCardBinding(inflater.inflate(R.layout.activity_detail_discount_card, null, false));
  }

  /** The bottom panel holding the primary (edit) button. */
  public static final class Panel {
    public final FrameLayout panel;

    /**
     * Package-private, so only code in this package can create a Panel.
     */
    Panel(FrameLayout panel) {
      this.panel = panel;
    }
  }
}
