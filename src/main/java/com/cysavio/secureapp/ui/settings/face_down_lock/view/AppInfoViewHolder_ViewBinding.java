/*
 * Fills a list row holder's app-name text and check-mark image from its item view, and clears them
 * again on unbind, which throws if it is called twice.
 */
package com.cysavio.secureapp.ui.settings.face_down_lock.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import unnamed.IdRes;

public final class AppInfoViewHolder_ViewBinding implements Unbinder {
  private AppInfoViewHolder target;

  public AppInfoViewHolder_ViewBinding(AppInfoViewHolder target, View source) {
    this.target = target;

    // The quoted field name goes into the error Butter Knife raises when the id is not found in
    // the row.
    target.tvAppName = Utils.findRequiredViewAsType(source, IdRes.W4, "field 'tvAppName'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, IdRes.b2, "field 'ivCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    AppInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppName = null;
    target.ivCheck = null;
  }
}
