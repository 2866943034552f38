package com.cysavio.secureapp.ui.settings.burglar_photo

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.cysavio.secureapp.ui.settings.burglar_photo.photo_view.BurglarPhotoActivity
import moxy.ktx.MoxyKtxDelegate
import unnamed.AppComponentHolder
import unnamed.BaseActivity
import unnamed.BurglarInfo
import unnamed.BurglarInfoAdapter
import unnamed.BurglarPhotoSettingsBinding
import unnamed.BurglarPhotoView
import unnamed.CameraPermissionHelper
import unnamed.ErrorCommand
import unnamed.PermissionChecks
import unnamed.PermissionRequester
import unnamed.SceneTransitions
import unnamed.hasCameraPermission
import unnamed.setOnSafeClick
import unnamed.setVisible
import unnamed.showOkDialog

class BurglarPhotoSettingsActivity : BaseActivity(), BurglarPhotoView {

    private lateinit var viewBinding: BurglarPhotoSettingsBinding
    private lateinit var rxPermissions: PermissionRequester
    private lateinit var adapter: BurglarInfoAdapter

    /**
     * Moxy uses this tag to find the stored presenter, so the same instance is reused while the
     * tag stays the same.
     */
    private val presenter by MoxyKtxDelegate(
        mvpDelegate,
        "${BurglarPhotoSettingsPresenter::class.java.name}.presenter"
    ) {
        return@MoxyKtxDelegate AppComponentHolder.getSettingsComponent2()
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
            onClick = ::onBurglarRecordClicked,
            onDelete = ::onDeleteBurglarRecordClicked
        )
        viewBinding.rvRecords.adapter = adapter
        viewBinding.burglarPhotoClickableArea.setOnSafeClick {
            // The current grant is passed so the presenter can decide whether permission has to be
            // requested first.
            presenter.onPhotoToggled(hasCameraPermission())
        }
        viewBinding.tvDeleteAll.setOnSafeClick(::onDeleteAllBurglarRecordsClicked)
    }

    override fun showRecords(list: List<BurglarInfo>) {
        adapter.submitList(list)
        // INVISIBLE keeps the view's space, so the layout does not shift when the list becomes
        // empty.
        viewBinding.tvDeleteAll.visibility = if (list.isEmpty()) View.INVISIBLE else View.VISIBLE
    }

    override fun requestPermission() {
        rxPermissions.request(Manifest.permission.CAMERA)
            .doOnNext { granted ->
                if (granted) {
                    presenter.enableBurglarPhoto()
                } else if (!PermissionChecks.shouldShowRationale(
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
        Toast.makeText(this, errorCommand.message(), Toast.LENGTH_LONG).show()
    }

    override fun setPhotoEnabled(enabled: Boolean) {
        // The icon needs both the setting and a current camera grant, because the permission can
        // be revoked outside the app while the setting stays on.
        viewBinding.photoIcon.setVisible(enabled && hasCameraPermission())
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up behaves exactly like the back button.
        onBackPressed()
        return true
    }

    private fun onBurglarRecordClicked(record: BurglarInfo, view: View) {
        // The transition name must match the shared element's name in the photo screen.
        val options = SceneTransitions.makeSceneTransitionAnimation(this, view, "photoView")
        startActivity(
            BurglarPhotoActivity.factory.createIntent(this, record.photoPath()),
            options.toBundle()
        )
    }

    private fun onDeleteAllBurglarRecordsClicked() {
        showOkDialog { presenter.loadBurglarInfo() }
    }

    private fun onDeleteBurglarRecordClicked(burglarInfo: BurglarInfo) {
        showOkDialog { presenter.addBurglarInfo(burglarInfo) }
    }
}
