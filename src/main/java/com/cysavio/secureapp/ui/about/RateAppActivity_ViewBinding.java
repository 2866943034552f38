package com.cysavio.secureapp.ui.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ViewFinder;
import unnamed.ViewIds;

/**
 * Fills all eight bound fields of RateAppActivity from the source view. Every id must exist in
 * that layout.
 */
public class RateAppActivity_ViewBinding implements Unbinder {
  private RateAppActivity target;

  public RateAppActivity_ViewBinding(RateAppActivity target, View source) {
    this.target = target;

    target.btnBack = ViewFinder.findRequiredViewAsType(source, ViewIds.btn_back, "field 'btnBack'", ImageView.class);
    target.tvTitle = ViewFinder.findRequiredViewAsType(source, ViewIds.tv_title, "field 'tvTitle'", TextView.class);
    target.btnNotNow = ViewFinder.findRequiredView(source, ViewIds.btn_not_now, "field 'btnNotNow'");
    target.btnRateApp = ViewFinder.findRequiredView(source, ViewIds.btn_rate_app, "field 'btnRateApp'");
    // Fields declared with a specific widget type are cast here; plain View fields are assigned
    // without a cast.
    target.ratingBar = ViewFinder.findRequiredViewAsType(source, ViewIds.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.groupRate = ViewFinder.findRequiredView(source, ViewIds.group_rate, "field 'groupRate'");
    target.groupThanks = ViewFinder.findRequiredView(source, ViewIds.group_thanks, "field 'groupThanks'");
    target.ivThanks = ViewFinder.findRequiredViewAsType(source, ViewIds.iv_thanks, "field 'ivThanks'", ImageView.class);
  }
}
