/*
 * Fills the holder's title and icon fields from the row view, each lookup requiring the view to
 * exist with the given type, and nulls both on unbind. Because the target is cleared on the first
 * unbind, calling it again throws IllegalStateException.
 */
package com.cysavio.secureapp.ui.util.menu.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.Ids;
import butterknife.internal.Utils;

public class MenuViewHolder_ViewBinding implements Unbinder {
  private MenuViewHolder target;

  public MenuViewHolder_ViewBinding(MenuViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, Ids.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, Ids.ivIcon, "field 'ivIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    MenuViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivIcon = null;
  }
}
