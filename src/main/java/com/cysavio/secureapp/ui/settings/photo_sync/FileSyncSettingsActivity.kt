/*
 * Shows a settings screen with two rows that choose whether file sync runs only over Wi-Fi or may
 * also use cellular data. A tap on either row calls the presenter, which writes the choice. The
 * screen itself changes only when the presenter passes the stored value back through
 * showSyncFileWifiSetting.
 */
package com.cysavio.secureapp.ui.settings.photo_sync

import android.os.Bundle
import android.view.View
import moxy.ktx.moxyPresenter
import unnamed.AppAttrs
import unnamed.AppComponentHolder
import unnamed.AppStrings
import unnamed.BaseActivity
import unnamed.ElementsView2
import unnamed.FileSyncSettingsBinding
import unnamed.UiUtils
import unnamed.onClick
import unnamed.setToolbar

class FileSyncSettingsActivity : BaseActivity(), ElementsView2 {

    private lateinit var viewBinding: FileSyncSettingsBinding

    private val presenter: FileSyncSettingsPresenter by moxyPresenter {
        AppComponentHolder.getAppComponent().fileSyncSettingsPresenter()
    }

    /**
     * Only the row for the other choice stays clickable, so tapping the current choice does
     * nothing; the icon and the progress view swap visibility on the same flag.
     */
    override fun showSyncFileWifiSetting(syncOnlyByWifi: Boolean) {
        viewBinding.llAllowCellular.isClickable = syncOnlyByWifi
        viewBinding.llWifiOnly.isClickable = !syncOnlyByWifi
        viewBinding.icon.visibility = if (syncOnlyByWifi) View.INVISIBLE else View.VISIBLE
        viewBinding.progress.visibility = if (syncOnlyByWifi) View.VISIBLE else View.INVISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewBinding is lateinit, so it has to be assigned here before any view method reads it.
        viewBinding = FileSyncSettingsBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setToolbar(viewBinding.toolbar) { setDisplayHomeAsUpEnabled(true) }

        viewBinding.llAllowCellular.run {
            onClick { presenter.setSyncOnlyByWifi(false) }
        }

        viewBinding.llWifiOnly.run {
            onClick { presenter.setSyncOnlyByWifi(true) }
        }
        // The description is formatted with a string argument resolved from a theme attribute.
        viewBinding.description.text =
            getString(AppStrings.fileSyncDescription, UiUtils.getStringFromAttribute(this, AppAttrs.fileSyncDescriptionArg))
    }
}
