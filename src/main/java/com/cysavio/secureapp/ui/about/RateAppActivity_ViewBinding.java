/*
 * Assigns RateAppActivity's eight view fields from the source view when constructed, and sets each
 * of them to null on unbind. Lookups fail fast with the field name when an id is missing or the
 * view has the wrong class.
 */
package com.cysavio.secureapp.ui.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import unnamed.ViewIds;

public class RateAppActivity_ViewBinding implements Unbinder {
  private RateAppActivity target;

  public RateAppActivity_ViewBinding(RateAppActivity target, View source) {
    this.target = target;

    // The AsType lookups also check the view class; plain lookups accept any View.
    target.btnBack = Utils.findRequiredViewAsType(source, ViewIds.btn_back, "field 'btnBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, ViewIds.tv_title, "field 'tvTitle'", TextView.class);
    target.btnNotNow = Utils.findRequiredView(source, ViewIds.btn_not_now, "field 'btnNotNow'");
    target.btnRateApp = Utils.findRequiredView(source, ViewIds.btn_rate_app, "field 'btnRateApp'");
    target.ratingBar = Utils.findRequiredViewAsType(source, ViewIds.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.groupRate = Utils.findRequiredView(source, ViewIds.group_rate, "field 'groupRate'");
    target.groupThanks = Utils.findRequiredView(source, ViewIds.group_thanks, "field 'groupThanks'");
    target.ivThanks = Utils.findRequiredViewAsType(source, ViewIds.iv_thanks, "field 'ivThanks'", ImageView.class);
  }

  @Override
  public void unbind() {
    RateAppActivity target = this.target;
    // Nulling the target first makes later unbind calls do nothing.
    this.target = null;
    if (target != null) {
      target.btnBack = null;
      target.tvTitle = null;
      target.btnNotNow = null;
      target.btnRateApp = null;
      target.ratingBar = null;
      target.groupRate = null;
      target.groupThanks = null;
      target.ivThanks = null;
    }
  }
}
