/*
 * Asks the user to rate the app with a star bar. The rate button stays disabled until a rating
 * above zero is chosen. Back and Not now only close the screen. Rating stores a fresh RATE_APP
 * notification state, opens the store page for this package and closes the screen.
 */
package com.cysavio.secureapp.ui.about;

import org.threeten.bp.LocalDateTime;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import unnamed.ActivitySetup;
import unnamed.AppComponentHolder;
import unnamed.AppStrings;
import unnamed.Attrs;
import unnamed.BaseActivity;
import unnamed.NotificationState;
import unnamed.R2;
import unnamed.UiUtils;
import unnamed.ViewIds;

public class RateAppActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, RateAppActivity.class);
    }

    @BindView(ViewIds.btn_back)
    ImageView btnBack;

    @BindView(ViewIds.tv_title)
    TextView tvTitle;

    @BindView(ViewIds.btn_not_now)
    View btnNotNow;

    @BindView(ViewIds.btn_rate_app)
    View btnRateApp;

    @BindView(ViewIds.rating_bar)
    RatingBar ratingBar;

    @BindView(ViewIds.group_rate)
    View groupRate;

    @BindView(ViewIds.group_thanks)
    View groupThanks;

    @BindView(ViewIds.iv_thanks)
    ImageView ivThanks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.activity_rate_app);
        ButterKnife.bind(this);

        // The app name comes from a theme attribute and is inserted into the title format.
        tvTitle.setText(getString(AppStrings.rate_app_title, UiUtils.getStringFromAttribute(this, Attrs.appName)));

        // rating button stays disabled until a rating is chosen
        btnRateApp.setEnabled(false);
        ratingBar.setOnRatingBarChangeListener(this::onRatingChanged);

        // The cast assumes the progress drawable is layered. Layer 0 is tinted with the theme's
        // secondary text color so unfilled stars stay visible.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(0).setColorFilter(UiUtils.resolveThemeColor(this, android.R.attr.textColorSecondary), PorterDuff.Mode.SRC_ATOP);

        btnBack.setOnClickListener(this::onBackClicked);
        btnNotNow.setOnClickListener(this::onNotNowClicked);
        btnRateApp.setOnClickListener(this::onRateAppClicked);

        ActivitySetup.apply(this);
    }

    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // A rating of 0 disables the button; any positive value, such as 0.5, enables it.
        btnRateApp.setEnabled(rating > 0);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onNotNowClicked(View view) {
        // Closes without recording any state, unlike rateApp.
        finish();
    }

    private void onRateAppClicked(View view) {
        rateApp();
    }

    private void submitRateAppState() {
        // Updates the RATE_APP entry through the app component's holder, using buildRateAppState.
        AppComponentHolder.INSTANCE.getAppComponent().getFieldStateHolder().updateType(NotificationState.Type2.RATE_APP, RateAppActivity::buildRateAppState);
    }

    /**
     * Builds a new RATE_APP state from constants and the current local time only.
     */
    private static NotificationState buildRateAppState(NotificationState current) {
        return new NotificationState(
                NotificationState.Type2.RATE_APP,
                false,
                0,
                0,
                0,
                0,
                LocalDateTime.now());
    }

    private void rateApp() {
        // The rating is checked again, since the click handler relies on it being positive.
        if (ratingBar.getRating() > 0) {
            // Disabled first so repeated taps cannot submit again while the state update and store
            // launch run.
            btnRateApp.setEnabled(false);
            // The state is stored before the package lookup, so it is kept even if the lookup
            // fails.
            submitRateAppState();

            PackageInfo packageInfo;
            try {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // On lookup failure the method returns early: the screen stays open and the button
                // stays disabled.
                return;
            }

            UiUtils.openPlayStore(this, packageInfo.packageName);
            finish();
        }
    }

}
