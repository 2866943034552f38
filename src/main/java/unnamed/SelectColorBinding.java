/*
 * Inflates the select_color layout without a parent and finds each child view once by id, keeping
 * each one in a public final field. Callers use these fields instead of findViewById and hand
 * getRoot() to the window.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cysavio.secureapp.ui.util.views.custom.ColorPickerView;

/**
 * The views of R.layout.select_color, looked up once, in the form view binding generates.
 */
public final class SelectColorBinding {
  /** The included app bar. */
  public static final class AppBar {
    @NonNull
    public final Toolbar toolbar;

    AppBar(@NonNull Toolbar toolbar) {
      this.toolbar = toolbar;
    }
  }

  @NonNull
  private final LinearLayout rootView;

  /**
   * A ColorDemoView whose id is root: a child of the layout, not the LinearLayout that getRoot
   * returns.
   */
  @NonNull
  public final ColorDemoView root;

  @NonNull
  public final AppBar appBar;

  @NonNull
  public final RecyclerView colorsList;

  @NonNull
  public final RecyclerView shirtsList;

  @NonNull
  public final ColorPickerView colorPickerView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final View cardHint;

  private SelectColorBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.root = rootView.findViewById(R.id.root);
    // The toolbar is found from the outer root by its own id and then wrapped, so AppBar.toolbar
    // is how callers reach it.
    this.appBar = new AppBar(rootView.findViewById(R.id.toolbar));
    this.colorsList = rootView.findViewById(R.id.colorsList);
    this.shirtsList = rootView.findViewById(R.id.shirtsList);
    this.colorPickerView = rootView.findViewById(R.id.colorPickerView);
    this.firstButton = rootView.findViewById(R.id.firstButton);
    this.secondButton = rootView.findViewById(R.id.secondButton);
    this.cardHint = rootView.findViewById(R.id.cardHint);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectColorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and not attached, so the caller adds the view itself. The cast
    // requires the layout's top element to be a LinearLayout; otherwise it throws
    // ClassCastException.
    return new SelectColorBinding((LinearLayout) inflater.inflate(R.layout.select_color, null, false));
  }
}
