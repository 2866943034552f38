/*
 * Finds the lock delay row's timeout text and check icon in a view and stores them on the holder.
 * The unbind method clears them again.
 */
package com.cysavio.secureapp.ui.settings.lock_delay.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import unnamed.ViewIds;

public final class LockViewHolder_ViewBinding implements Unbinder {
  private LockViewHolder target;

  /**
   * Each lookup throws if the id is missing or the view has another type, and the error message
   * includes the quoted field name.
   */
  public LockViewHolder_ViewBinding(LockViewHolder target, View source) {
    this.target = target;

    target.tvTimeoutLockDelay = Utils.findRequiredViewAsType(source, ViewIds.tv_timeout_lock_delay, "field 'tvTimeoutLockDelay'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, ViewIds.iv_check, "field 'ivCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    LockViewHolder target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTimeoutLockDelay = null;
    target.ivCheck = null;
  }
}
