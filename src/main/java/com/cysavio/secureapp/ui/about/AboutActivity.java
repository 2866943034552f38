/*
 * Shows the app version and four entries on the about screen. Privacy policy and user agreement
 * open URLs taken from theme attributes. About security opens DocumentActivity with fixed title,
 * text and icon resources. Contact us starts an email draft. onCreate sets the layout, binds
 * views, wires the toolbar and listeners, and calls ActivitySetup.apply last.
 */
package com.cysavio.secureapp.ui.about;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import unnamed.ActivitySetup;
import unnamed.AppStrings;
import unnamed.Attrs;
import unnamed.BaseActivity;
import unnamed.Drawables;
import unnamed.IntentLauncher;
import unnamed.R2;
import unnamed.UiUtils;
import unnamed.ViewIds;

public class AboutActivity extends BaseActivity {

    @BindView(ViewIds.toolbar)
    Toolbar toolbar;

    @BindView(ViewIds.tv_version)
    TextView tvVersion;

    @BindView(ViewIds.tv_privacy_policy)
    View tvPrivacyPolicy;

    @BindView(ViewIds.tv_user_agreement)
    View tvUserAgreement;

    @BindView(ViewIds.tv_about_security)
    View tvAboutSecurity;

    @BindView(ViewIds.tv_contact_us)
    View tvContactUs;

    /**
     * Builds "versionName (versionCode)", for example "2.1 (37)"; returns null if the package
     * lookup fails.
     */
    private String getVersionName() {
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        return new StringBuilder(packageInfo.versionName)
                .append(" (").append(packageInfo.versionCode).append(")")
                .toString();
    }

    private void sendContactEmail() {
        final String contactEmail = getString(AppStrings.contact_email);
        // ACTION_SENDTO with a mailto URI limits the match to apps that handle mailto addresses.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", contactEmail, null));
        // If no app handles mailto, nothing happens, which avoids ActivityNotFoundException.
        if (getPackageManager().resolveActivity(intent, 0) != null) {
            IntentLauncher.start(this, intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.activity_about);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // The Up arrow is handled by onSupportNavigateUp below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvVersion.setText(getString(AppStrings.version_format, getVersionName()));

        // Method references adapt the private handlers to OnClickListener; the clicked View is not
        // used.
        tvPrivacyPolicy.setOnClickListener(this::openPrivacyPolicy);
        tvUserAgreement.setOnClickListener(this::openUserAgreement);
        tvAboutSecurity.setOnClickListener(this::openAboutSecurity);
        tvContactUs.setOnClickListener(this::openContactUs);

        ActivitySetup.apply(this);
    }

    private void openPrivacyPolicy(View view) {
        // The theme attribute resolves to a string resource id, so each theme can supply its own
        // URL.
        UiUtils.openUrl(this, getString(
                UiUtils.resolveAttributeResourceId(this, Attrs.privacyPolicyUrl)
        ));
    }

    private void openUserAgreement(View view) {
        UiUtils.openUrl(this, getString(
                UiUtils.resolveAttributeResourceId(this, Attrs.userAgreementUrl)
        ));
    }

    private void openAboutSecurity(View view) {
        openDocument(AppStrings.about_security_title, AppStrings.about_security_text, Drawables.ic_about_security);
    }

    private void openContactUs(View view) {
        sendContactEmail();
    }

    /**
     * Passes resource ids, not strings; DocumentActivity resolves them when it is displayed.
     */
    private void openDocument(@StringRes int titleRes, @StringRes int textRes, @DrawableRes int iconRes) {
        IntentLauncher.start(this, DocumentActivity.createIntent(this, titleRes, textRes, iconRes));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts like Back; returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }

}
