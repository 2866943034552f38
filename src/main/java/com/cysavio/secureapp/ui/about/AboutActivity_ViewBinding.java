/*
 * Assigns AboutActivity's view fields from the source view on construction and sets them to null
 * on unbind.
 */
package com.cysavio.secureapp.ui.about;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import unnamed.ViewIds;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // The required lookups throw if the id is missing; the AsType variants also check the view
    // class. The field name appears in the error.
    target.toolbar = Utils.findRequiredViewAsType(source, ViewIds.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, ViewIds.tv_version, "field 'tvVersion'", TextView.class);
    target.tvPrivacyPolicy = Utils.findRequiredView(source, ViewIds.tv_privacy_policy, "field 'tvPrivacyPolicy'");
    target.tvUserAgreement = Utils.findRequiredView(source, ViewIds.tv_user_agreement, "field 'tvUserAgreement'");
    target.tvAboutSecurity = Utils.findRequiredView(source, ViewIds.tv_about_security, "field 'tvAboutSecurity'");
    target.tvContactUs = Utils.findRequiredView(source, ViewIds.tv_contact_us, "field 'tvContactUs'");
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // The target is cleared first, so a second unbind finds null and does nothing.
    this.target = null;
    if (target != null) {
      target.toolbar = null;
      target.tvVersion = null;
      target.tvPrivacyPolicy = null;
      target.tvUserAgreement = null;
      target.tvAboutSecurity = null;
      target.tvContactUs = null;
    }
  }
}
