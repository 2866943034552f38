/*
 * Activity showing the records list and photo toggle and forwarding user actions to its Moxy
 * presenter. The binding, permission requester and adapter are created in onCreate, and every
 * later callback relies on them. Presenter callbacks feed the list, icon and errors back to the
 * views. The camera permission is checked on each toggle and requested on demand. The result
 * either enables the feature or shows a denied or rationale dialog.
 */
package com.cysavio.secureapp.ui.settings.burglar_photo

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.cysavio.secureapp.ui.settings.burglar_photo.photo_view.BurglarPhotoActivity
import moxy.ktx.MoxyKtxDelegate
import unnamed.AppComponentHolder
import unnamed.BaseActivity
import unnamed.BurglarInfoAdapter
import unnamed.BurglarPhotoSettingsBinding
import unnamed.BurglarPhotoSettingsView
import unnamed.BurglarRecord
import unnamed.CameraPermissionHelper
import unnamed.ErrorCommand
import unnamed.PermissionRequester
import unnamed.hasCameraPermission
import unnamed.onClick
import unnamed.showOkDialog

class BurglarPhotoSettingsActivity : BaseActivity(), BurglarPhotoSettingsView {

    /**
     * These lateinit fields are assigned only in onCreate, so any call before then throws.
     */
    private lateinit var viewBinding: BurglarPhotoSettingsBinding
    private lateinit var rxPermissions: PermissionRequester
    private lateinit var adapter: BurglarInfoAdapter

    /**
     * The tag built from the presenter class name identifies this presenter instance to Moxy. The
     * lambda obtains it from the app component when Moxy needs to create one.
     */
    private val presenter by MoxyKtxDelegate(
        mvpDelegate,
        "${BurglarPhotoSettingsPresenter::class.java.name}.presenter"
    ) {
        return@MoxyKtxDelegate AppComponentHolder.getAppComponent()
            .provideSettingsPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = BurglarPhotoSettingsBinding.inflate(layoutInflater)

        setContentView(viewBinding.root)
        setSupportActionBar(viewBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        rxPermissions = PermissionRequester(this)

        viewBinding.rvRecords.layoutManager = LinearLayoutManager(this)
        adapter = BurglarInfoAdapter(
            viewBinding.rvRecords,
            itemClickListener = ::onBurglarRecordClicked,
            deleteClickListener = ::onDeleteBurglarRecordClicked
        )
        viewBinding.rvRecords.adapter = adapter
        // The current camera-permission state is read on every click, so a grant made elsewhere is
        // picked up.
        viewBinding.burglarPhotoClickableArea.onClick {
            presenter.onPhotoToggled(hasCameraPermission())
        }
        viewBinding.tvDeleteAll.onClick(::onDeleteAllBurglarRecordsClicked)
    }

    override fun showRecords(list: List<BurglarRecord>) {
        adapter.submitList(list)
        // INVISIBLE rather than GONE keeps the button's layout space when the list is empty.
        viewBinding.tvDeleteAll.visibility = if (list.isEmpty()) View.INVISIBLE else View.VISIBLE
    }

    /**
     * When permission is refused and Android reports that no rationale should be shown, the denied
     * dialog appears. Otherwise the rationale dialog is shown.
     */
    override fun requestPermission() {
        rxPermissions.request(Manifest.permission.CAMERA)
            .doOnNext { granted ->
                if (granted) {
                    presenter.enableBurglarPhoto()
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.CAMERA
                    )
                ) {
                    CameraPermissionHelper.showDeniedDialog(this)
                } else {
                    CameraPermissionHelper.showRationaleDialog(this)
                }
            }.subscribe()
    }

    override fun showError(errorCommand: ErrorCommand) {
        Toast.makeText(this, errorCommand.message, Toast.LENGTH_LONG).show()
    }

    override fun setPhotoEnabled(enabled: Boolean) {
        // The icon stays hidden whenever the camera permission is missing, even if the presenter
        // says enabled.
        viewBinding.photoIcon.isVisible = enabled && hasCameraPermission()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun onBurglarRecordClicked(record: BurglarRecord, view: View) {
        // The "photoView" transition name pairs the clicked view with the shared element in the
        // opened activity.
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "photoView")
        startActivity(
            BurglarPhotoActivity.createIntent(this, record.fileName),
            options.toBundle()
        )
    }

    private fun onDeleteAllBurglarRecordsClicked() {
        // The presenter call runs as the callback passed to showOkDialog.
        showOkDialog { presenter.loadBurglarInfo() }
    }

    private fun onDeleteBurglarRecordClicked(burglarInfo: BurglarRecord) {
        // The clicked record is captured and passed to presenter.addBurglarInfo from the
        // showOkDialog callback.
        showOkDialog { presenter.addBurglarInfo(burglarInfo) }
    }
}
