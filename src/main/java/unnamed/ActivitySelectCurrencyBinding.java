/*
 * Inflates the currency-selection layout with no parent and holds its root LinearLayout, toolbar
 * and list, so a screen can hand getRoot() to setContentView and use the two views directly.
 */
package unnamed;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of R.layout.activity_select_currency, looked up once, in the form view binding
 * generates.
 */
public final class ActivitySelectCurrencyBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivitySelectCurrencyBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent and attachToRoot false leaves the root detached until the
    // caller installs it; the cast throws ClassCastException if the layout's root is not a
    // LinearLayout.
    LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_select_currency, null, false);
    // Both lookups run here, before construction, so the constructor only stores views it is
    // given.
    return new ActivitySelectCurrencyBinding(root, root.findViewById(R.id.toolbar), root.findViewById(R.id.recyclerView));
  }
}
