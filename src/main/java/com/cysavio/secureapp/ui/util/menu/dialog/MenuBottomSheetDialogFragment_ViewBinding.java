/*
 * Assigns the fragment's recyclerView from the inflated root when ButterKnife.bind runs, using a
 * lookup that requires the view to exist with that type, and clears the field on unbind. The
 * target is nulled on the first unbind, so a second unbind throws IllegalStateException.
 */
package com.cysavio.secureapp.ui.util.menu.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import unnamed.Ids;
import butterknife.internal.Utils;

public class MenuBottomSheetDialogFragment_ViewBinding implements Unbinder {
  private MenuBottomSheetDialogFragment target;

  public MenuBottomSheetDialogFragment_ViewBinding(MenuBottomSheetDialogFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, Ids.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MenuBottomSheetDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
