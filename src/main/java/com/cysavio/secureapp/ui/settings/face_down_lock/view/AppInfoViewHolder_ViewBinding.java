package com.cysavio.secureapp.ui.settings.face_down_lock.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.IdRes;
import unnamed.ViewBinder;

public final class AppInfoViewHolder_ViewBinding implements Unbinder {
  private AppInfoViewHolder target;

  /**
   * Assigns tvAppName and ivCheck directly, so both must stay non-private and match IDs W4 and b2.
   */
  public AppInfoViewHolder_ViewBinding(AppInfoViewHolder target, View source) {
    this.target = target;

    target.tvAppName = ViewBinder.c(source, IdRes.W4, "field 'tvAppName'", TextView.class);
    target.ivCheck = ViewBinder.c(source, IdRes.b2, "field 'ivCheck'", ImageView.class);
  }
}
