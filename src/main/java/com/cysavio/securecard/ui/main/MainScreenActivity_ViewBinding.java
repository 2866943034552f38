/*
 * Copies the main screen's layout views into MainScreenActivity's fields and clears them again,
 * following ButterKnife's Unbinder contract. The constructor looks up each id in the source view
 * and stores the result on the target, and unbind nulls the same fields so the activity no longer
 * references its views. Construction comes first, and unbind succeeds only once per instance.
 */
package com.cysavio.securecard.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cysavio.secureapp.ui.common.toolbar.AdvancedToolbar;
import com.cysavio.securecard.R;


public class MainScreenActivity_ViewBinding implements Unbinder {
  /**
   * Set only from construction until the first unbind; null afterwards marks the bindings as
   * cleared.
   */
  private MainScreenActivity target;

  /**
   * source is the view tree searched for every id. Every lookup here is a required one, so a
   * missing id stops construction with an exception that names the field from the quoted text.
   */
  public MainScreenActivity_ViewBinding(MainScreenActivity target, View source) {
    this.target = target;

    // The quoted text names the target field. findRequiredViewAsType also gets the expected class
    // and findRequiredView does not, so flFabPromote, both fab backgrounds and viewPresentCountDown stay plain View.
    target.rvNavMenu = Utils.findRequiredViewAsType(source, R.id.rv_navigation_menu, "field 'rvNavMenu'", RecyclerView.class);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_view, "field 'bottomNavigationView'", BottomNavigationView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AdvancedToolbar.class);
    target.clMain = Utils.findRequiredViewAsType(source, R.id.cl_main, "field 'clMain'", CoordinatorLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.ivPremiumBackground1 = Utils.findRequiredViewAsType(source, R.id.iv_premium_btn_background_1, "field 'ivPremiumBackground1'", ImageView.class);
    target.ivPremiumBackground2 = Utils.findRequiredViewAsType(source, R.id.iv_premium_btn_background_2, "field 'ivPremiumBackground2'", ImageView.class);
    target.tvFreeVersion = Utils.findRequiredViewAsType(source, R.id.tvFreeVersion, "field 'tvFreeVersion'", TextView.class);
    target.tvPremiumBtn = Utils.findRequiredViewAsType(source, R.id.tv_premium_btn, "field 'tvPremiumBtn'", TextView.class);
    target.tvUpgradeBtn = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_btn, "field 'tvUpgradeBtn'", TextView.class);
    target.llPremiumNotification = Utils.findRequiredViewAsType(source, R.id.ll_premium_notification, "field 'llPremiumNotification'", LinearLayout.class);
    target.flFabPromote = Utils.findRequiredView(source, R.id.flFabPromote, "field 'flFabPromote'");
    target.fabPromote = Utils.findRequiredViewAsType(source, R.id.fab_promote, "field 'fabPromote'", FloatingActionButton.class);
    target.fabPromoteBackground1 = Utils.findRequiredView(source, R.id.fab_promote_background_1, "field 'fabPromoteBackground1'");
    target.fabPromoteBackground2 = Utils.findRequiredView(source, R.id.fab_promote_background_2, "field 'fabPromoteBackground2'");
    target.viewPresentCountDown = Utils.findRequiredView(source, R.id.viewPresentCountDown, "field 'viewPresentCountDown'");
    target.tvPresentCountDown = Utils.findRequiredViewAsType(source, R.id.tvPresentCountDown, "field 'tvPresentCountDown'", TextView.class);
  }

  @Override
  public void unbind() {
    // The reference is read and cleared first, so a second unbind reaches the throw instead of
    // nulling the views again.
    MainScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so a field added there needs a matching
    // line in this list.
    target.rvNavMenu = null;
    target.bottomNavigationView = null;
    target.drawer = null;
    target.toolbar = null;
    target.clMain = null;
    target.swipeRefreshLayout = null;
    target.ivPremiumBackground1 = null;
    target.ivPremiumBackground2 = null;
    target.tvFreeVersion = null;
    target.tvPremiumBtn = null;
    target.tvUpgradeBtn = null;
    target.llPremiumNotification = null;
    target.flFabPromote = null;
    target.fabPromote = null;
    target.fabPromoteBackground1 = null;
    target.fabPromoteBackground2 = null;
    target.viewPresentCountDown = null;
    target.tvPresentCountDown = null;
  }
}
