/*
 * Assigns DocumentActivity's toolbar, icon and text fields from the source view and sets them to
 * null on unbind.
 */
package com.cysavio.secureapp.ui.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import unnamed.ViewIds;

public class DocumentActivity_ViewBinding implements Unbinder {
  private DocumentActivity target;

  public DocumentActivity_ViewBinding(DocumentActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong class.
    target.toolbar = Utils.findRequiredViewAsType(source, ViewIds.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, ViewIds.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, ViewIds.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    DocumentActivity target = this.target;
    // Clearing the target first makes a repeated unbind do nothing.
    this.target = null;
    if (target != null) {
      target.toolbar = null;
      target.ivIcon = null;
      target.tvText = null;
    }
  }
}
