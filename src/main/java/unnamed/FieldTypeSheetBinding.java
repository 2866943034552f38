/*
 * Inflates the field_type_sheet layout and keeps its root and its RecyclerView, so the sheet
 * reaches the list without searching the tree again.
 */
package unnamed;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of R.layout.field_type_sheet, looked up once, in the form view binding generates.
 */
public final class FieldTypeSheetBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FieldTypeSheetBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldTypeSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast holds only while the layout's root is a LinearLayout. No parent is given, so the
    // caller attaches the root itself.
    LinearLayout root = (LinearLayout) inflater.inflate(R.layout.field_type_sheet, null, false);
    return new FieldTypeSheetBinding(root, root.findViewById(R.id.recyclerView));
  }
}
