package com.cysavio.secureapp.ui.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import unnamed.ViewFinder;
import unnamed.ViewIds;

/**
 * Fills the toolbar, icon and text fields of DocumentActivity. Each id must exist in the source
 * layout with the cast type.
 */
public class DocumentActivity_ViewBinding implements Unbinder {
  private DocumentActivity target;

  public DocumentActivity_ViewBinding(DocumentActivity target, View source) {
    this.target = target;

    target.toolbar = ViewFinder.findRequiredViewAsType(source, ViewIds.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivIcon = ViewFinder.findRequiredViewAsType(source, ViewIds.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvText = ViewFinder.findRequiredViewAsType(source, ViewIds.tv_text, "field 'tvText'", TextView.class);
  }
}
