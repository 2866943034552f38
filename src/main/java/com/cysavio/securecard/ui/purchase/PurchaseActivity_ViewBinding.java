/*
 * Connects a PurchaseActivity's view fields to the views of a layout that is already inflated, and
 * later clears them. The constructor fills each field from the source view by id. unbind drops the
 * target and sets the same fields back to null, so the activity no longer holds those views once
 * the layout is gone. unbind must run after the constructor; a second call finds the target null
 * and does nothing.
 */
package com.cysavio.securecard.ui.purchase;

import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysavio.securecard.R;

public class PurchaseActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; it is null afterwards, which turns any later unbind
   * into a no-op.
   */
  private PurchaseActivity target;

  /**
   * Every view is required; each id is named after the field it fills.
   */
  public PurchaseActivity_ViewBinding(PurchaseActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType looks the id up under source and casts the result to
    // the given class; a missing view or a view of another type throws, with the quoted field text
    // in the message, so a layout change shows up here at bind time rather than as a later null
    // dereference.
    target.clLayoutSubscription = Utils.findRequiredViewAsType(source, R.id.clLayoutSubscription, "field 'clLayoutSubscription'", CoordinatorLayout.class);
    target.tvMonthlyPrice = Utils.findRequiredViewAsType(source, R.id.tvMonthlyPrice, "field 'tvMonthlyPrice'", TextView.class);
    // findRequiredView without a class argument returns a plain View, so only the view's presence
    // is checked for this field and the other fields bound the same way, not its type.
    target.btnMonthSubscribe = Utils.findRequiredView(source, R.id.btnMonthSubscribe, "field 'btnMonthSubscribe'");
    target.tvLifetimePrice = Utils.findRequiredViewAsType(source, R.id.tvLifetimePrice, "field 'tvLifetimePrice'", TextView.class);
    target.btnLifetimeSubscribe = Utils.findRequiredView(source, R.id.btnLifetimeSubscribe, "field 'btnLifetimeSubscribe'");
    target.tv6MonthPrice = Utils.findRequiredViewAsType(source, R.id.tv6MonthPrice, "field 'tv6MonthPrice'", TextView.class);
    target.btn6MonthSubscribe = Utils.findRequiredView(source, R.id.btn6MonthSubscribe, "field 'btn6MonthSubscribe'");
    target.tvPeriod6Month = Utils.findRequiredViewAsType(source, R.id.tvPeriod6Month, "field 'tvPeriod6Month'", TextView.class);
    // btnYearSubscribe2 and btnTrialSubscribe are bound as TextView, so the layout must use a
    // TextView or a subclass for them or the cast check throws.
    target.btnYearSubscribe2 = Utils.findRequiredViewAsType(source, R.id.btnYearSubscribe2, "field 'btnYearSubscribe2'", TextView.class);
    target.btnTrialSubscribe = Utils.findRequiredViewAsType(source, R.id.btnTrialSubscribe, "field 'btnTrialSubscribe'", TextView.class);
    target.tvTrial = Utils.findRequiredViewAsType(source, R.id.tvTrial, "field 'tvTrial'", TextView.class);
    target.tvTrial0 = Utils.findRequiredViewAsType(source, R.id.tvTrial0, "field 'tvTrial0'", TextView.class);
    target.btnClose = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose'");
    target.tvTermsOfUse = Utils.findRequiredViewAsType(source, R.id.tvTermsOfUse, "field 'tvTermsOfUse'", TextView.class);
    target.tvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tvPrivacyPolicy, "field 'tvPrivacyPolicy'", TextView.class);
    target.btnSkipContinue = Utils.findRequiredViewAsType(source, R.id.btnSkipContinue, "field 'btnSkipContinue'", TextView.class);
    target.btnSwitchLabel = Utils.findRequiredView(source, R.id.btnSwitchLabel, "field 'btnSwitchLabel'");
    target.priceContainer1 = Utils.findRequiredView(source, R.id.priceContainer1, "field 'priceContainer1'");
    target.priceContainer2 = Utils.findRequiredView(source, R.id.priceContainer2, "field 'priceContainer2'");
    target.tvBackCountDown = Utils.findRequiredViewAsType(source, R.id.tvBackCountDown, "field 'tvBackCountDown'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying the field to a local and clearing the field before the null check makes unbind
    // idempotent: a repeated call sees null and skips the clearing block.
    PurchaseActivity target = this.target;
    this.target = null;
    if (target != null) {
      // Nulls the fields set in the constructor, the same list in the same order; a field added to
      // the constructor must also be cleared here, or the activity keeps a reference to its old
      // view.
      target.clLayoutSubscription = null;
      target.tvMonthlyPrice = null;
      target.btnMonthSubscribe = null;
      target.tvLifetimePrice = null;
      target.btnLifetimeSubscribe = null;
      target.tv6MonthPrice = null;
      target.btn6MonthSubscribe = null;
      target.tvPeriod6Month = null;
      target.btnYearSubscribe2 = null;
      target.btnTrialSubscribe = null;
      target.tvTrial = null;
      target.tvTrial0 = null;
      target.btnClose = null;
      target.tvTermsOfUse = null;
      target.tvPrivacyPolicy = null;
      target.btnSkipContinue = null;
      target.btnSwitchLabel = null;
      target.priceContainer1 = null;
      target.priceContainer2 = null;
      target.tvBackCountDown = null;
    }
  }
}
