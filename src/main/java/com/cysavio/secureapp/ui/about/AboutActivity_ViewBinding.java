package com.cysavio.secureapp.ui.about;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import unnamed.ViewFinder;
import unnamed.ViewIds;

/**
 * Fills each bound field of AboutActivity from the source view. Every id must exist in that
 * layout.
 */
public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // The quoted field names go with each lookup to identify which field it fills.
    target.toolbar = ViewFinder.findRequiredViewAsType(source, ViewIds.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvVersion = ViewFinder.findRequiredViewAsType(source, ViewIds.tv_version, "field 'tvVersion'", TextView.class);
    target.tvPrivacyPolicy = ViewFinder.findRequiredView(source, ViewIds.tv_privacy_policy, "field 'tvPrivacyPolicy'");
    target.tvUserAgreement = ViewFinder.findRequiredView(source, ViewIds.tv_user_agreement, "field 'tvUserAgreement'");
    target.tvAboutSecurity = ViewFinder.findRequiredView(source, ViewIds.tv_about_security, "field 'tvAboutSecurity'");
    target.tvContactUs = ViewFinder.findRequiredView(source, ViewIds.tv_contact_us, "field 'tvContactUs'");
  }
}
