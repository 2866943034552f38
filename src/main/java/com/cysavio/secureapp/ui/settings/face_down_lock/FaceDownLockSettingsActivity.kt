/*
 * Renders the face-down lock settings: a lock switch whose taps go to the presenter, and a list of
 * apps in which one is marked as selected. The presenter can send the enabled state and the
 * selected app before the app list arrives. Those calls are therefore queued in pendingActions and
 * applied to the adapter when showItems creates it. The switch starts disabled and is enabled once
 * the list is shown or an enabled state of true arrives.
 */
package com.cysavio.secureapp.ui.settings.face_down_lock

import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import moxy.ktx.moxyPresenter
import unnamed.AppAttrs
import unnamed.AppComponentHolder
import unnamed.AppInfo
import unnamed.AppInfoAdapter
import unnamed.AppStrings
import unnamed.AuthViewActions
import unnamed.BaseActivity
import unnamed.DeferredActions
import unnamed.ErrorCommand
import unnamed.FaceDownLockSettingsBinding
import unnamed.UiUtils
import unnamed.setCheckedWithoutAnimation
import unnamed.onClick

class FaceDownLockSettingsActivity : BaseActivity(), AuthViewActions {

    private val presenter: FaceDownLockSettingsPresenter by moxyPresenter {
        AppComponentHolder.getAppComponent().getFaceDownLockSettingsPresenter()
    }

    private lateinit var viewBinding: FaceDownLockSettingsBinding
    private lateinit var adapter: AppInfoAdapter

    // Actions for the adapter, applied once it has been created
    private val pendingActions = DeferredActions<AppInfoAdapter>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = FaceDownLockSettingsBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        setSupportActionBar(viewBinding.toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }

        viewBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@FaceDownLockSettingsActivity)
            addItemDecoration(DividerItemDecoration(this@FaceDownLockSettingsActivity, LinearLayoutManager.VERTICAL))
        }

        // The description string takes one argument, which is resolved from a theme attribute.
        viewBinding.descriptionText.text = getString(
                AppStrings.faceDownLockDescription,
                UiUtils.getStringFromAttribute(this, AppAttrs.descriptionArgument)
        )

        // The switch stays disabled until showItems runs or showControls is called with true.
        // Nothing in this class disables it again.
        viewBinding.lockSwitch.isEnabled = false
        viewBinding.faceDownLockClickableArea.onClick(presenter::onFaceDownLockClicked)
    }

    override fun showStatus(parseError: ErrorCommand) {
        Toast.makeText(this, parseError.message, Toast.LENGTH_LONG).show()
    }

    override fun showControls(enabled: Boolean, animated: Boolean) {
        // The first state from the presenter comes with animated false, so the screen opens
        // without the switch animating. Later changes are animated.
        if (animated) {
            viewBinding.lockSwitch.isChecked = enabled
        } else {
            viewBinding.lockSwitch.setCheckedWithoutAnimation(enabled)
        }
        if (enabled) {
            viewBinding.lockSwitch.isEnabled = true
        }
        pendingActions.add { applyEnabledState(enabled, it) }
    }

    override fun showItem(selectedApp: AppInfo) {
        pendingActions.add { applySelectedApp(selectedApp, it) }
    }

    override fun showItems(apps: List<AppInfo>) {
        // Each call builds a new adapter and replaces the previous one. The queued state and
        // selection are then applied to the new adapter through flush.
        adapter = AppInfoAdapter(apps, presenter::onAppSelected)
        viewBinding.recyclerView.adapter = adapter
        pendingActions.flush(adapter)
        viewBinding.lockSwitch.isEnabled = true
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()

        return true
    }

    private fun applyEnabledState(enabled: Boolean, adapter: AppInfoAdapter) {
        adapter.setLockEnabled(enabled)
    }

    private fun applySelectedApp(app: AppInfo, adapter: AppInfoAdapter) {
        adapter.setSelectedApp(app)
    }
}
