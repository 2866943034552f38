/*
 * Screen for the lock-delay setting, with a switch row that asks the presenter to toggle the lock
 * and a list of delays whose taps go to the presenter. The presenter pushes state back through the
 * PagesView methods. These update the switch, the list's selection and enabled state, and whether
 * the switch row responds to taps.
 */
package com.cysavio.secureapp.ui.settings.lock_delay

import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import moxy.ktx.moxyPresenter
import unnamed.ActivityLockBinding
import unnamed.AppComponentHolder
import unnamed.BaseActivity
import unnamed.ErrorCommand
import unnamed.LockDelayAdapter
import unnamed.PagesView
import unnamed.onClick

class LockActivity : BaseActivity(), PagesView {

    private val presenter by moxyPresenter {
        AppComponentHolder
                .getAppComponent()
                .lockPresenter()
    }

    private lateinit var viewBinding: ActivityLockBinding

    private lateinit var adapter: LockDelayAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityLockBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setSupportActionBar(viewBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Taps on a delay row go straight to onDelaySelected. showLockEnabled and showPageCount
        // use this adapter, so it must exist before the presenter calls them.
        adapter = LockDelayAdapter(presenter::onDelaySelected)
        viewBinding.rvLockDelays.adapter = adapter
        viewBinding.rvLockDelays.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        viewBinding.flTimeoutLockArea.onClick {
            // The switch is not flipped here; it changes only when showLockEnabled is called with
            // the new state.
            presenter.toggleLock()
        }
    }

    override fun showLockEnabled(locked: Boolean) {
        viewBinding.lockSwitch.setChecked(locked)
        adapter.setAllEnabled(locked)
    }

    override fun showPageCount(delay: Int) {
        adapter.setSelectedDelay(delay)
    }

    override fun setButtonEnabled(enabled: Boolean) {
        viewBinding.flTimeoutLockArea.isEnabled = enabled
    }

    override fun showMessage(parseError: ErrorCommand) {
        Toast.makeText(this, parseError.message, Toast.LENGTH_LONG).show()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

}
