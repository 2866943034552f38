/*
 * Holds the views of a toolbar layout: bind passes each of three required IDs to hu3.a and wraps
 * the results, with the root cast to AdvancedToolbar.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.cysavio.secureapp.ui.common.toolbar.AdvancedToolbar;

public final class ToolbarBinding {
  private final AdvancedToolbar toolbar;

  public final ImageButton actionButton;

  public final EditText searchField;

  public final LinearLayout contentLayout;

  private ToolbarBinding(AdvancedToolbar toolbar, ImageButton actionButton, EditText searchField,
      LinearLayout contentLayout) {
    this.toolbar = toolbar;
    this.actionButton = actionButton;
    this.searchField = searchField;
    this.contentLayout = contentLayout;
  }

  public AdvancedToolbar getToolbar() {
    return toolbar;
  }

  public static ToolbarBinding bind(View rootView) {
    int id;
    // Every lookup stores its ID in id before the call, so a null result breaks out of the block
    // with id naming the first missing view, checked in the order action_button, search_field,
    // content_layout.
    missingId: {
      id = R.id.action_button;
      ImageButton actionButton = (ImageButton) hu3.a(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.search_field;
      EditText searchField = (EditText) hu3.a(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = (LinearLayout) hu3.a(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // rootView itself must be an AdvancedToolbar, or the cast throws ClassCastException.
      return new ToolbarBinding((AdvancedToolbar) rootView, actionButton, searchField,
          contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
