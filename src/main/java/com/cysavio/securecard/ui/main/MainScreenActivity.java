/*
 * Main screen of the card app. It hosts a drawer with a navigation list, a bottom navigation that
 * swaps the card and discount-card fragments, pull-to-refresh, a promo button and a premium
 * banner. It renders state that MainScreenPresenter pushes through the MainScreenView methods, and
 * it passes user actions back as presenter calls. Separate snackbar fields let sync progress,
 * errors and notifications be shown and dismissed independently. A notification is held back while
 * an error snackbar is visible. Onboarding stages toggle overlays and lock the drawer, and search
 * mode locks it too.
 */
package com.cysavio.securecard.ui.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.cysavio.secureapp.ui.about.AboutActivity;
import com.cysavio.secureapp.ui.about.RateAppActivity;
import com.cysavio.secureapp.ui.about.about_ext.AboutExtActivity;
import com.cysavio.secureapp.ui.card.list.CardListFragment;
import com.cysavio.secureapp.ui.common.main.NavMenuItemViewHolder;
import com.cysavio.secureapp.ui.common.toolbar.AdvancedToolbar;
import com.cysavio.secureapp.ui.promote.PromoScreenActivity2;
import com.cysavio.secureapp.ui.settings.burglar_photo.BurglarPhotoSettingsActivity;
import com.cysavio.secureapp.ui.settings.general.SettingsActivity;
import com.cysavio.secureapp.ui.sync.setup.SetupSyncActivity;
import com.cysavio.securecard.R;
import com.cysavio.securecard.ui.main.view.SpecialSnackbar;
import com.cysavio.securecard.ui.purchase.PurchaseActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Locale;

import kotlin.Unit;

import moxy.MvpAppCompatFragment;
import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

import unnamed.ActivityErrorHandler;
import unnamed.AppComponentHolder;
import unnamed.BackPressHandler;
import unnamed.BaseActivity;
import unnamed.CameraPermissionHelper;
import unnamed.Clicks;
import unnamed.DateFormatter;
import unnamed.DiscountCardListFragment;
import unnamed.ErrorHandler;
import unnamed.ErrorCommand;
import unnamed.IntentLauncher;
import unnamed.MainScreenView;
import unnamed.NavMenuAdapter;
import unnamed.NavMenuItem;
import unnamed.NavMenuItems;
import unnamed.NotificationState;
import unnamed.PulseAnimator;
import unnamed.ThemeSettings;
import unnamed.UiExtensionsKt;
import unnamed.UiUtils;

public class MainScreenActivity extends BaseActivity implements MainScreenView {

    @BindView(R.id.fab_promote)
    FloatingActionButton fabPromote;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.bottom_navigation_view)
    BottomNavigationView bottomNavigationView;
    @BindView(R.id.cl_main)
    CoordinatorLayout clMain;
    /**
     * Filled by the generated presenters binder with the object from createPresenter, not by
     * ButterKnife.
     */
    @InjectPresenter
    MainScreenPresenter presenter;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_navigation_menu)
    RecyclerView rvNavMenu;
    @BindView(R.id.toolbar)
    AdvancedToolbar toolbar;
    /**
     * Holds the subscriptions made in onCreate. They are disposed in onDestroy, so the toolbar
     * search stream stops calling into a destroyed activity.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Current presenter notification. showNotification replaces it and dismissSnackbar sets it to
     * null.
     */
    private SpecialSnackbar mainSnackbar;
    /**
     * Set by showErrorSnackbar and never reset to null, so readers of this field also check
     * isShown.
     */
    private SpecialSnackbar errorSnackbar;
    /**
     * Created on first use and set back to null once sync progress is hidden.
     */
    private SpecialSnackbar syncSnackbar;
    private ErrorHandler errorHandler;
    /**
     * Theme settings from the app component. They are used to flip the theme and to mirror the
     * dark-theme state in the drawer list.
     */
    private ThemeSettings nightModeState;

    @BindView(R.id.ll_premium_notification)
    LinearLayout llPremiumNotification;
    @BindView(R.id.tvFreeVersion)
    TextView tvFreeVersion;
    @BindView(R.id.tv_premium_btn)
    TextView tvPremiumBtn;
    @BindView(R.id.tv_upgrade_btn)
    TextView tvUpgradeBtn;
    @BindView(R.id.iv_premium_btn_background_1)
    ImageView ivPremiumBackground1;
    @BindView(R.id.iv_premium_btn_background_2)
    ImageView ivPremiumBackground2;
    @BindView(R.id.fab_promote_background_1)
    View fabPromoteBackground1;
    @BindView(R.id.fab_promote_background_2)
    View fabPromoteBackground2;
    @BindView(R.id.flFabPromote)
    View flFabPromote;
    @BindView(R.id.tvPresentCountDown)
    TextView tvPresentCountDown;
    @BindView(R.id.viewPresentCountDown)
    View viewPresentCountDown;

    /**
     * Read once when the activity instance is constructed. isRightToLeftOrCjk uses it to decide
     * whether the premium banner and notification appear.
     */
    private final String language = Locale.getDefault().getLanguage();

    /**
     * Builds the drawer icon tinted with the theme's accent color. onCreate gives the same
     * instance to both the toggle and the toolbar.
     */
    private DrawerArrowDrawable createDrawerArrow() {
        DrawerArrowDrawable drawerArrow = new DrawerArrowDrawable(this);
        drawerArrow.setColor(UiUtils.resolveThemeColor(this, R.attr.colorAccent));
        return drawerArrow;
    }

    /**
     * Maps a notification type to its message. Any type without a case yields null, and
     * showNotification then shows nothing.
     */
    private String getNotificationText(NotificationState.Type2 notificationType){
        switch (notificationType){
            case SUBSCRIBE_OFFER:
                return getString(R.string.subs_pay_notifi);
            case SET_PIN_CODE:
                return getString(R.string.common_list_of_elements_alert);
            case RATE_APP:
                // The rate-app message takes the app name as its format argument.
                return getString(R.string.notifi_service_rate, getString(R.string.x_app_name));
            case BURGLAR_PHOTO_CREATED:
                return getString(R.string.notifi_burglar_caught);
            default:
                return null;
        }
    }

    /**
     * Compares against the exact lower-case codes ar, zh and ja, which is the form
     * Locale.getLanguage returns.
     */
    private boolean isRightToLeftOrCjk(String language) {
        return language.equals("ar") || language.equals("zh") || language.equals("ja");
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come before ButterKnife.bind so the @BindView fields resolve
        // against the inflated layout. Every later step in onCreate relies on those views.
        setContentView(R.layout.activity_main_tabs);
        ButterKnife.bind(this);
        nightModeState = AppComponentHolder.getAppComponent().themeSettings();
        errorHandler = new ActivityErrorHandler(this);
        toolbar.init();
        toolbar.setupWithActivity(this);

        // In this method the toggle only carries the arrow drawable. It is not registered as a
        // drawer listener here.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                R.string.open_drawer,
                R.string.close_drawer
        );
        DrawerArrowDrawable drawerArrow = createDrawerArrow();
        toggle.setDrawerArrowDrawable(drawerArrow);

        toolbar.setNavigationDrawable(drawerArrow, () -> false);

        // Each search-mode change locks or unlocks the drawer through onSearchModeChanged. The
        // subscription is kept in disposables.
        disposables.add(toolbar.getSearchModeObservable()
                .subscribe(this::onSearchModeChanged));

        // The id is cast to int before onNavMenuItemClicked compares it with R.id values.
        ListAdapter<NavMenuItem, NavMenuItemViewHolder> adapter = new NavMenuAdapter(id -> onNavMenuItemClicked((int) id));
        // Submits the shared static list. refreshNightMode later changes the dark-side entry in
        // this same list.
        adapter.submitList(NavMenuItems.ITEMS);
        rvNavMenu.setLayoutManager(new LinearLayoutManager(this));
        rvNavMenu.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeColors(UiUtils.resolveThemeColor(this, R.attr.colorAccent));
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(UiUtils.resolveAttributeResourceId(this, R.attr.secondaryBackground));
        // Keeps the current end offset but turns on scaling of the progress spinner.
        swipeRefreshLayout.setProgressViewEndTarget(true, swipeRefreshLayout.getProgressViewEndOffset());
        // A pull hands control to the presenter's onSecureLoading. After that, the spinner and
        // enabled state are driven through setRefreshing and setRefreshEnabled.
        swipeRefreshLayout.setOnRefreshListener(presenter::onSecureLoading);
        bottomNavigationView.setOnNavigationItemSelectedListener(this::onBottomNavSelected);
        fabPromote.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_shake));
        // The promo button gets a shake animation. Its two background views go to PulseAnimator
        // with a 3000 duration and fixed scale values.
        PulseAnimator.start(3000, fabPromoteBackground1, fabPromoteBackground2, 1.5f, 1.5f, 1.4f, 1.4f);
        Clicks.setOnClick(fabPromote, this::openPromoScreen);
        UiUtils.applyTaskDescription(this, R.string.x_app_name, R.mipmap.ic_launcher, UiUtils.resolveThemeColor(this, R.attr.primaryBackground));
        // Whether the premium banner and notification appear depends on the device language.
        showPremiumBanner();

        showPremiumNotification();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_screen, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dismiss action is removed first, so a later dismissal of this snackbar does not call
        // onSnackbarDismissed on the presenter after the activity is destroyed.
        if (mainSnackbar != null) {
            mainSnackbar.setDismissAction(null);
        }
        disposables.dispose();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // When the drawer is locked closed (during onboarding or search) or search is on,
                // home acts as back, and back leaves search mode first. Otherwise home opens the
                // drawer.
                if (drawer.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED || toolbar.isSearchModeEnabled()) {
                    onBackPressed();
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
                break;
            case R.id.menu_search:
                toolbar.setSearchModeEnabled(true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshNightMode();
    }

    @Override
    public void setRefreshEnabled(boolean isEnabled) {
        // The change is skipped during an active refresh, so a request to disable made mid-refresh
        // is dropped rather than applied later. Disabling a SwipeRefreshLayout resets its spinner.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setEnabled(isEnabled);
        }
    }

    @Override
    public void showSyncProgress(boolean show) {
        // Built on first use. After hiding, the field is set to null, so the next show builds a
        // fresh snackbar. A call with false when none exists builds one only to dismiss it.
        if (syncSnackbar == null) {
            syncSnackbar = SpecialSnackbar
                    .make(clMain, Snackbar.LENGTH_INDEFINITE)
                    .setTitle(getString(R.string.synchronization_title))
                    .setMessage(getString(R.string.sync_in_progress));
        }
        if (show) {
            syncSnackbar.show();
        } else {
            syncSnackbar.dismiss();
            syncSnackbar = null;
        }
    }

    @Override
    public void showNotification(NotificationState.Type2 notificationType) {
        // For RATE_APP the text includes the app name. For a type with no mapping the text is null
        // and nothing is shown.
        String notificationText = getNotificationText(notificationType);
        if (notificationText != null) {
            boolean shouldShow = true;
            // A notification is skipped while an error snackbar is shown.
            if (errorSnackbar != null && errorSnackbar.isShown()) {
                shouldShow = false;
            }
            if (shouldShow) {
                // The previous notification goes away without its dismiss callback, so the
                // presenter is not told that type was dismissed.
                dismissMainSnackbar();
                mainSnackbar = SpecialSnackbar
                        .make(clMain, Snackbar.LENGTH_INDEFINITE)
                        .setTitle(getString(notificationType == NotificationState.Type2.BURGLAR_PHOTO_CREATED ? R.string.attention : R.string.recommendation))
                        .setMessage(notificationText)
                        .setActionListener(snackbar -> onNotificationAction(notificationType, snackbar))
                        .setDismissAction(() -> onSnackbarDismissed(notificationType));
                mainSnackbar.show();
            }
        }
    }

    @Override
    public void showError(ErrorCommand error) {
        // The handler turns the error into text for showErrorSnackbar and also receives
        // presenter.onRefresh as a second callback.
        errorHandler.handle(
                error,
                errorText -> showErrorSnackbar(error, errorText),
                presenter::onRefresh
        );
    }

    @Override
    public void dismissSnackbar() {
        // Unlike dismissMainSnackbar, this keeps the dismiss action attached and sets the field to
        // null.
        if (mainSnackbar != null) {
            mainSnackbar.dismiss();
            mainSnackbar = null;
        }
    }

    private void showErrorSnackbar(ErrorCommand error, String errorText) {
        // Each error replaces the field with a new snackbar without dismissing the earlier one.
        errorSnackbar = SpecialSnackbar.make(clMain, Snackbar.LENGTH_INDEFINITE)
                .setTitle(getString(R.string.common_error))
                .setMessage(errorText);
        errorSnackbar.show();
    }

    @Override
    public void dismissErrorSnackbar() {
        if (errorSnackbar != null) {
            // The reference stays after dismissal. Its isShown then returns false, which lets
            // notifications through again.
            errorSnackbar.dismiss();
        }
    }

    @Override
    public void onThemeChanged() {
        // Order matters. The setting is flipped, the drawer switch is synced, system UI flags are
        // cleared on API 26 and above, the theme is applied app-wide, and only then is the
        // activity recreated.
        nightModeState.switchTheme();
        refreshNightMode();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing 0 clears every system UI visibility flag on the decor view.
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
        AppComponentHolder.getAppComponent().themeApplier().applyTheme();
        recreate();
    }

    @Override
    public void showPresentCountDown(long secondsLeft) {
        // A positive count shows the countdown and removes the button's icon (resource 0). At zero
        // or below, the packed-present icon returns. The formatter takes milliseconds, so 90
        // seconds becomes 90000.
        viewPresentCountDown.setVisibility(secondsLeft > 0 ? View.VISIBLE : View.INVISIBLE);
        fabPromote.setImageResource(secondsLeft > 0 ? 0 : R.drawable.ic_present_packed);
        tvPresentCountDown.setText(DateFormatter.formatTime(secondsLeft * 1000));
    }

    @Override
    public void setFabPromoVisible(boolean visible) {
        flFabPromote.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void openPromoScreen() {
        startActivity(new Intent(this, PromoScreenActivity2.class));
    }

    //Tabs
    @Override
    public void selectTab(int position) {
        int menuItem;
        MvpAppCompatFragment fragment;
        switch (position) {
            // Position 5 selects discount cards. Any other position, such as 1, falls back to the
            // card list.
            case 5:
                menuItem = R.id.menu_discount_cards;
                fragment = new DiscountCardListFragment();
                break;
            default:
                menuItem = R.id.menu_cards;
                fragment = new CardListFragment();
        }
        // Setting the selected item runs the same listener as a tap, unless that item is already
        // selected.
        bottomNavigationView.setSelectedItemId(menuItem);
        showFragment(fragment);
    }

    private void openAbout() {
        IntentLauncher.start(this, new Intent(this, AboutActivity.class));
    }

    @Override
    public void openSync() {
        IntentLauncher.start(this, new Intent(this, SetupSyncActivity.class));
    }

    @Override
    public void openPurchase() {
        startActivity(new Intent(this, PurchaseActivity.class));
    }

    private void openPurchaseFromDrawer() {
        // Logs a drawer-specific analytics event before taking the shared openPurchase path.
        AppComponentHolder.getAppComponent().getAnalyticsLogger().logEvent("purchase_button_from_drawer_clicked");
        openPurchase();
    }

    @Override
    public void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    @Override
    public void openBurglarSettings() {
        startActivity(new Intent(this, BurglarPhotoSettingsActivity.class));
    }

    @Override
    public void openFeedback() {
        CameraPermissionHelper.INSTANCE.requestCameraPermission(this);
    }

    @Override
    public void openRateApp() {
        IntentLauncher.start(this, RateAppActivity.createIntent(this));
    }

    @Override
    public void showSnackbar(ErrorCommand error) {
        // Shows the error message in a short plain Snackbar, separate from the tracked snackbar
        // fields.
        Snackbar.make(clMain, error.getMessage(), Snackbar.LENGTH_LONG).show();
    }

    private void refreshNightMode() {
        // Finds the nav_dark_side entry in the shared list and sets its checked value to the
        // current theme. If no such entry exists, nothing changes. Called on resume and after a
        // theme switch.
        NavMenuItem item = NavMenuItems.ITEMS.stream().filter(MainScreenActivity::isDarkSideItem).findFirst().orElse(null);
        if (item != null) {
            item.getChecked().setValue(nightModeState.isDarkTheme());
        }
    }

    private void showFragment(Fragment fragment) {
        // replace drops the fragment currently in the container. commit runs asynchronously, so
        // findFragmentById can still return the old fragment right after this call.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, fragment).commit();
    }

    private boolean onBottomNavSelected(MenuItem item) {
        // The listener's result comes from Clicks.handle and decides whether the tapped item is
        // shown as selected.
        return Clicks.handle(() -> {
            handleDrawerItem(item);
        });
    }

    @Override
    public void onBackPressed() {
        // Back is consumed in this order: close the drawer, else leave search mode and hide the
        // keyboard, else let the current fragment handle it, and only then use the default back
        // navigation.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (toolbar.isSearchModeEnabled()) {
                toolbar.setSearchModeEnabled(false);
                UiUtils.hideKeyboard(getWindow().getDecorView().findViewById(android.R.id.content));
            } else {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
                if (!(fragment instanceof BackPressHandler && ((BackPressHandler) fragment).handleBackPress())) {
                    super.onBackPressed();
                }
            }
        }
    }

    private void handleDrawerItem(MenuItem item) {
        // Any tab switch ends search mode first.
        toolbar.setSearchModeEnabled(false);
        switch (item.getItemId()) {
            case R.id.menu_cards:
                // Positions 1 and 5 match the values selectTab maps back to fragments.
                presenter.onPositionSelected(1);
                showFragment(new CardListFragment());
                break;
            case R.id.menu_discount_cards:
                presenter.onPositionSelected(5);
                showFragment(new DiscountCardListFragment());
                break;
        }
    }

    @ProvidePresenter
    MainScreenPresenter createPresenter() {
        // Supplies the presenter from the app component. The generated binder calls this through
        // providePresenter.
        return AppComponentHolder.getAppComponent().mainScreenPresenter();
    }

    private static boolean isDarkSideItem(NavMenuItem item) {
        return item.getId() == R.id.nav_dark_side;
    }

    /**
     * Satisfies the adapter's Kotlin callback type. The value returned is always null.
     */
    private Unit onNavMenuItemClicked(int id) {
        switch (id) {
            case R.id.nav_rate_app:
                presenter.onOpenFeature();
                openRateApp();
                break;
            case R.id.nav_sync:
                openSync();
                break;
            case R.id.nav_settings:
                openSettings();
                break;
            case R.id.nav_settings_new:
                startActivity(new Intent(this, AboutExtActivity.class));
                break;
            case R.id.nav_about:
                openAbout();
                break;
            case R.id.nav_dark_side:
                // Returns early, so the drawer stays open while the presenter handles the
                // dark-side item.
                presenter.showExitDialog();
                return null;
        }
        // Every other id, including unknown ones, closes the drawer through a runnable posted 300
        // ms later.
        drawer.postDelayed(this::closeDrawer, 300);
        return null;
    }

    private void closeDrawer() {
        drawer.closeDrawer(GravityCompat.START);
    }

    private void dismissMainSnackbar() {
        // Only a shown snackbar is dismissed. The field keeps the old reference until it is
        // replaced.
        if (mainSnackbar != null && mainSnackbar.isShown()) {
            mainSnackbar.setDismissAction(null);
            mainSnackbar.dismiss();
        }
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        swipeRefreshLayout.setRefreshing(isRefreshing);
    }

    @Override
    public void showPremiumNotification() {
        // Hidden for ar, zh and ja. Otherwise it is shown, and its upgrade button opens purchase.
        if (isRightToLeftOrCjk(language)) {
            hidePremiumNotification();
        } else {
            llPremiumNotification.setVisibility(View.VISIBLE);
            Clicks.setOnClick(tvUpgradeBtn, this::openPurchase);
        }
    }

    @Override
    public void hidePremiumNotification() {
        llPremiumNotification.setVisibility(View.GONE);
    }

    @Override
    public void hidePremiumViews() {
        tvFreeVersion.setVisibility(View.GONE);
        tvPremiumBtn.setVisibility(View.GONE);
        ivPremiumBackground1.setVisibility(View.GONE);
        ivPremiumBackground2.setVisibility(View.GONE);
    }

    public void showPremiumBanner() {
        // For ar, zh and ja the premium views are hidden. Otherwise they are shown, and the button
        // logs a drawer event before opening purchase.
        if (isRightToLeftOrCjk(language)) {
            hidePremiumViews();
        } else {
            tvFreeVersion.setVisibility(View.VISIBLE);
            tvPremiumBtn.setVisibility(View.VISIBLE);
            ivPremiumBackground1.setVisibility(View.VISIBLE);
            ivPremiumBackground2.setVisibility(View.VISIBLE);

            Clicks.setOnClick(tvPremiumBtn, this::openPurchaseFromDrawer);
            // The first background cycles in 3000 ms and the second in half that, 1500 ms.
            startPremiumAnimation(3000);
        }
    }

    private void startPremiumAnimation(int duration) {
        // Each background grows and fades from opaque to clear, repeating forever. The first
        // reaches 1.15 by 1.5 scale and the second 1.1 by 1.4. Repeat counts are set on each
        // animator because AnimatorSet has no repeat count of its own.
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(ivPremiumBackground1, View.SCALE_X, 1f, 1.15f);
        scaleX1.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(ivPremiumBackground1, View.SCALE_Y, 1f, 1.5f);
        scaleY1.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(ivPremiumBackground1, View.ALPHA, 1f, 0f);
        alpha1.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX1, scaleY1, alpha1);
        animatorSet.setDuration(duration);

        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(ivPremiumBackground2, View.SCALE_X, 1f, 1.1f);
        scaleX2.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(ivPremiumBackground2, View.SCALE_Y, 1f, 1.4f);
        scaleY2.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(ivPremiumBackground2, View.ALPHA, 1f, 0f);
        alpha2.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(scaleX2, scaleY2, alpha2);
        animatorSet2.setDuration(duration / 2);

        animatorSet.start();
        animatorSet2.start();
    }

    @Override
    public void showOnboardingStage(int stage) {
        ((TextView) findViewById(R.id.tvStage1Text)).setText(R.string.onboarding_sc_screen1);
        ((TextView) findViewById(R.id.tvStage2Text)).setText(R.string.onboarding_sc_screen2);

        View ivStage3Arrow = findViewById(R.id.ivStage3Arrow);
        ConstraintLayout.LayoutParams ivStage3ArrowParams = (ConstraintLayout.LayoutParams) ivStage3Arrow.getLayoutParams();
        // The arrow and the stage-six image are moved down by 280 dp and 130 dp, converted to
        // pixels. The params are set back so the new margins take effect.
        ivStage3ArrowParams.topMargin = UiExtensionsKt.dpToPx(280, this);
        ivStage3Arrow.setLayoutParams(ivStage3ArrowParams);

        View ivStage6 = findViewById(R.id.ivStage6);
        ConstraintLayout.LayoutParams ivStage6Params = (ConstraintLayout.LayoutParams) ivStage6.getLayoutParams();
        ivStage6Params.topMargin = UiExtensionsKt.dpToPx(130, this);
        ivStage6.setLayoutParams(ivStage6Params);

        // Any stage other than 0 hides the premium notification.
        if (stage != 0) {
            hidePremiumNotification();
        }

        // Stages 1 and 2 each have their own overlay, 3 and 4 share the third, and 7 and 8 share
        // clStageSix. Stages 0, 5, 6, 9 and any other value show none.
        findViewById(R.id.clStageOne).setVisibility(stage == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.clStageTwo).setVisibility(stage == 2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.clStageThree).setVisibility(stage == 3 || stage == 4 ? View.VISIBLE : View.GONE);
        findViewById(R.id.clStageSix).setVisibility(stage == 7 || stage == 8 ? View.VISIBLE : View.GONE);

        // Stage 3 shows the arrow and both text parts joined by a space. Stage 4 hides the arrow
        // but keeps its space (INVISIBLE) and shows only the second part.
        if (stage == 3) {
            findViewById(R.id.ivStage3Arrow).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tvStage3Text)).setText(getString(R.string.onboarding_sc_screen3_1) + " " + getString(R.string.onboarding_screen3_2));
        } else if (stage == 4) {
            findViewById(R.id.ivStage3Arrow).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.tvStage3Text)).setText(R.string.onboarding_screen3_2);
        }

        // isOnboarding ends up true for stages 1, 2, 3, 4, 7 and 8. The second check adds stage 1
        // to the set.
        boolean isOnboarding = stage == 2 || stage == 3 ||
                stage == 4 || stage == 7 || stage == 8;
        if (!isOnboarding && stage == 1) {
            isOnboarding = true;
        }

        // The opaque lock is always hidden. The transparent and toolbar locks follow isOnboarding,
        // and the drawer is locked closed for the same stages, which also makes home act as back.
        findViewById(R.id.onboardNavigationLock).setVisibility(View.GONE);
        findViewById(R.id.onboardTransparentNavigationLock).setVisibility(isOnboarding ? View.VISIBLE : View.GONE);
        findViewById(R.id.toolbarNavigationLock).setVisibility(isOnboarding ? View.VISIBLE : View.GONE);
        drawer.setDrawerLockMode(isOnboarding ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);

        // Stages 5 and 6 open settings. Stage 9 reports to the presenter and opens purchase. The
        // continue listeners are set again on each call.
        switch (stage) {
            case 1 -> findViewById(R.id.btnStage1Continue).setOnClickListener(this::onStage1Continue);
            case 3, 4 -> findViewById(R.id.btnStage3Continue).setOnClickListener(this::onStage3Continue);
            case 5, 6 -> openSettings();
            case 7, 8 -> findViewById(R.id.btnStage6Continue).setOnClickListener(this::onStage6Continue);
            case 9 -> {
                presenter.onCardAction();
                openPurchase();
            }
        }
    }

    private void onStage1Continue(View view) {
        presenter.onCardRetry();
    }

    private void onStage3Continue(View view) {
        presenter.onCardReset();
    }

    private void onStage6Continue(View view) {
        presenter.onPromoClosed();
    }

    private void onSnackbarDismissed(NotificationState.Type2 notificationType) {
        presenter.onNotificationDismissed(notificationType);
    }

    private void onNotificationAction(NotificationState.Type2 notificationType, SpecialSnackbar snackbar) {
        presenter.onNotificationClicked(notificationType);
        snackbar.dismiss();
    }

    private void onSearchModeChanged(Boolean searchMode) {
        // Search mode locks the drawer closed. Leaving search mode unlocks it whatever lock an
        // onboarding stage had set.
        drawer.setDrawerLockMode(searchMode ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

}
