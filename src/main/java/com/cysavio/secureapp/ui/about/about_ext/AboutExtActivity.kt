/*
 * Settings-style screen with links to the about and rate screens, a premium service entry and a
 * theme switch. A theme toggle goes through the presenter, which calls switchNightMode on the
 * view. switchNightMode flips the stored theme, applies it and recreates the activity. The
 * presenter also decides whether the premium entry is visible.
 */
package com.cysavio.secureapp.ui.about.about_ext

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import com.cysavio.secureapp.ui.about.AboutActivity
import com.cysavio.secureapp.ui.about.RateAppActivity
import moxy.MvpAppCompatActivity
import moxy.ktx.moxyPresenter
import unnamed.AboutExtBinding
import unnamed.AppComponentHolder
import unnamed.AppStrings
import unnamed.AboutView
import unnamed.ThemeSettings
import unnamed.setOnClick
import unnamed.setToolbar

class AboutExtActivity : MvpAppCompatActivity(), AboutView {
    private lateinit var viewBinding: AboutExtBinding
    /**
     * Nullable, but updateThemeSwitch reads it with !!, so it must be set in onCreate before any
     * read.
     */
    private var settings: ThemeSettings? = null
    private val presenter by moxyPresenter { AppComponentHolder.getAppComponent().aboutExtPresenter() }

    override fun switchNightMode() {
        settings?.switchTheme()
        // Updates the switch right after the flip so it matches the new setting.
        updateThemeSwitch()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later this sets systemUiVisibility to 0, clearing every flag on the
            // decor view before the recreate.
            window.decorView.systemUiVisibility = 0
        }
        AppComponentHolder.getAppComponent().themeApplier().applyTheme()
        // recreate rebuilds the activity so the new theme takes effect, and onResume then syncs
        // the switch again.
        recreate()
    }

    override fun showPremiumButton(subscriptionEnabled: Boolean) {
        // The premium entry and its divider are hidden when the subscription is enabled and shown
        // otherwise.
        val visibility = if (subscriptionEnabled) View.GONE else View.VISIBLE
        viewBinding.tvGetPremium.visibility = visibility
        viewBinding.dividerGetPremium.visibility = visibility
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = AboutExtBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // Must be set before onResume, which reads it through updateThemeSwitch.
        settings = AppComponentHolder.getAppComponent().themeSettings()
        setToolbar(viewBinding.toolbar) {
            setDisplayHomeAsUpEnabled(true)
            setTitle(AppStrings.aboutExtToolbarTitle)
        }
        viewBinding.tvAboutApp.setOnClick {
            startActivity(Intent(this, AboutActivity::class.java))
        }
        viewBinding.tvRateApp.setOnClick {
            startActivity(Intent(this, RateAppActivity::class.java))
        }
        viewBinding.tvGetPremium.setOnClick {
            AppComponentHolder.getAppComponent().getServiceNavigator().startService(this)
        }
        // The toggle goes through the presenter, which calls back switchNightMode.
        viewBinding.navSwitchTheme.setOnClick { presenter.toggleTheme() }
    }

    override fun onResume() {
        super.onResume()
        // Syncs the switch with the stored theme each time the screen comes back to the
        // foreground.
        updateThemeSwitch()
    }

    private fun updateThemeSwitch() {
        viewBinding.navSwitchTheme.isChecked = settings!!.isDarkTheme()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation behaves the same as the back button, and returning true marks it as
        // handled.
        onBackPressed()
        return true
    }
}
