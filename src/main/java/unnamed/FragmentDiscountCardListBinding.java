/*
 * Holds the views of the discount tab's layout, each found once by id so callers read fields
 * instead of searching the tree again. inflate() is the only way to build it: it inflates the
 * layout and hands the root to the private constructor, which casts it to FrameLayout and fills
 * every field. The view under R.id.bottomBar is wrapped in the nested Bar, which only keeps that
 * LinearLayout as its root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of R.layout.fragment_discount_card_list (the discount tab), looked up once.
 */
public final class FragmentDiscountCardListBinding {
  private final FrameLayout rootView;

  public final RecyclerView recyclerView;
  public final View addButton;
  public final Bar bottomBar;
  public final View contentGroup;
  public final View emptyGroup;
  public final TextView emptyText;
  public final View progressBar;
  public final TextView tvOrder;

  /**
   * The cast throws ClassCastException if the layout's root element is not a FrameLayout.
   */
  private FragmentDiscountCardListBinding(View rootView) {
    this.rootView = (FrameLayout) rootView;
    recyclerView = rootView.findViewById(R.id.recyclerView);
    addButton = rootView.findViewById(R.id.addButton);
    // findViewById's result is passed to Bar's LinearLayout parameter, so the view with this id
    // must be a LinearLayout.
    bottomBar = new Bar(rootView.findViewById(R.id.bottomBar));
    contentGroup = rootView.findViewById(R.id.contentGroup);
    emptyGroup = rootView.findViewById(R.id.emptyGroup);
    emptyText = rootView.findViewById(R.id.emptyText);
    progressBar = rootView.findViewById(R.id.progressBar);
    tvOrder = rootView.findViewById(R.id.tvOrder);
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * attach goes straight to the inflater: when true, the root is added to parent as it is
   * inflated.
   */
  public static FragmentDiscountCardListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    return new FragmentDiscountCardListBinding(inflater.inflate(R.layout.fragment_discount_card_list, parent, attach));
  }

  /** The bar under the list (the sort label). */
  public static final class Bar {
    private final LinearLayout rootView;

    Bar(LinearLayout rootView) {
      this.rootView = rootView;
    }

    public LinearLayout getRoot() {
      return rootView;
    }
  }
}
