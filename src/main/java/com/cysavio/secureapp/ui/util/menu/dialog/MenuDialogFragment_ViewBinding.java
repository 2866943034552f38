/*
 * Links a MenuDialogFragment's recyclerView to the view with the recycler id inside the given
 * root, and unbind sets the field back to null. Unbind may run only once; a second call finds no
 * target and throws IllegalStateException.
 */
package com.cysavio.secureapp.ui.util.menu.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import unnamed.Ids;
import unnamed.ViewUtils;

public class MenuDialogFragment_ViewBinding implements Unbinder {
  private MenuDialogFragment target;

  public MenuDialogFragment_ViewBinding(MenuDialogFragment target, View source) {
    this.target = target;

    target.recyclerView = ViewUtils.findViewAsType(source, Ids.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MenuDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
