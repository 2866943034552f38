/*
 * Shows one stored photo full screen and forwards every user action on it to a presenter, which
 * answers through the view callbacks below. The presenter is built from a component looked up by
 * the photo id taken from the launch intent, so the intent must carry that id before the presenter
 * is first used. The presenter drives display: showPhoto starts an image load whose listener hides
 * the spinner, and hidePhoto and showPhotoSelected switch the wrapper to progress or error. Rename
 * results and cancellation of the preparing dialog flow back into the presenter through the dialog
 * holders set up in onCreate.
 */
package com.cysavio.secureapp.ui.photos.detail

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.google.android.material.snackbar.Snackbar
import com.cysavio.secureapp.ui.common.dialog.input.InputTextDialogFragment
import com.cysavio.secureapp.ui.photos.move.MoveFileActivity
import com.cysavio.secureapp.ui.photos.properties.FilePropertiesActivity
import moxy.ktx.moxyPresenter
import unnamed.ActivityDetailPhotoBinding
import unnamed.AppComponentHolder
import unnamed.AppStrings
import unnamed.BaseActivity
import unnamed.ByteRange
import com.bumptech.glide.load.DataSource
import unnamed.DelayedDialogHolder
import unnamed.PhotoView as DetailPhotoView
import unnamed.DialogLauncher
import unnamed.ErrorCommand
import unnamed.FileData
import unnamed.IdRes
import unnamed.ImageOptions
import com.bumptech.glide.request.RequestListener as ImageRequestListener
import unnamed.MenuRes
import unnamed.PhotoElement
import unnamed.ProgressDialogFragment
import unnamed.ProgressViewWrapper
import unnamed.ShareDialogs
import com.bumptech.glide.request.target.Target
import unnamed.setOnClick
import unnamed.setToolbar

class DetailPhotoActivity : BaseActivity(), DetailPhotoView {

    /**
     * Built lazily on first access, so reading photoId here needs the intent extra to be present
     * by then.
     */
    private val presenter by moxyPresenter {
        AppComponentHolder.getPhotoDetailComponent(photoId)
            .getPhotoPresenter()
    }

    private lateinit var viewBinding: ActivityDetailPhotoBinding

    private lateinit var progressViewWrapper: ProgressViewWrapper

    private lateinit var renameFileFragmentRunner: DialogLauncher<InputTextDialogFragment>

    private lateinit var prepareDialogRunner: DelayedDialogHolder<ProgressDialogFragment>

    /**
     * The extra is read on every access, and the !! throws if the activity was started without the
     * id that newIntent puts in.
     */
    private val photoId get() = intent.getStringExtra(ID_ARG)!!

    companion object {
        /**
         * Used both as the intent extra key and as the key for the photo id inside the rename
         * dialog's arguments bundle.
         */
        private const val ID_ARG = "id_arg"
        private const val RENAME_FILE_TAG = "rename_file_tag"
        private const val PREPARING_FILE_TAG = "prepare_file_tag"
        /**
         * Milliseconds, so 180000 keeps the screen on for three minutes.
         */
        private const val IDLE_TIMOUT = 180000L

        fun newIntent(context: Context, id: String): Intent {
            return Intent(context, DetailPhotoActivity::class.java).apply {
                putExtra(ID_ARG, id)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityDetailPhotoBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // The screen is kept on only for a limited time after opening
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Posted on the photo view's handler, so the flag is cleared 180000 ms after onCreate
        // rather than after the last interaction.
        viewBinding.photoView.postDelayed({
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }, IDLE_TIMOUT)
        setToolbar(viewBinding.toolbar) {
            setDisplayHomeAsUpEnabled(true)
            title = ""
        }
        viewBinding.photoView.setZoomTransitionDuration(600)
        viewBinding.photoView.attacher.setZoomInterpolator(AccelerateInterpolator())
        viewBinding.btnDelete.setOnClick(presenter::requestDelete)
        val rootView = window.decorView
        // Wraps the whole decor view so content, progress and error states can be swapped over the
        // full window; it starts out showing content.
        progressViewWrapper = ProgressViewWrapper(rootView)
        progressViewWrapper.showContent()
        renameFileFragmentRunner = DialogLauncher(
            supportFragmentManager,
            RENAME_FILE_TAG
        ) {
            // Reads back the id stored under ID_ARG, the same key showPhotoSaved puts into the
            // dialog's arguments, so the rename is applied to the photo the dialog was opened for.
            setBundleResultListener { text, result ->
                val id = result.getString(ID_ARG)!!
                presenter.renamePhoto(text, id)
            }
        }
        prepareDialogRunner = DelayedDialogHolder(
            supportFragmentManager,
            PREPARING_FILE_TAG
        ) {
            // Letting the user cancel the preparing dialog also drops the presenter's running
            // subscriptions, which stops the work it was showing progress for.
            isCancelable = true
            setCancelListener {
                presenter.clearSubscriptions()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuRes.detail_photo, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for each handled action so the menu event is consumed, and false for other
        // ids so the superclass and system can still handle them, such as the home button.
        return when (item.itemId) {
            IdRes.action_rename -> {
                presenter.requestRename()
                true
            }
            IdRes.action_move -> {
                presenter.requestMove()
                true
            }
            IdRes.action_share -> {
                presenter.shareFiles()
                true
            }
            IdRes.action_properties -> {
                presenter.requestProperties()
                true
            }
            IdRes.action_delete -> {
                presenter.requestDelete()
                true
            }
            else -> false
        }
    }

    override fun showLoading() {
        ShareDialogs.showPaywall(this)
    }

    override fun showError() {
        finish()
    }

    override fun showPhoto(photoElement: PhotoElement, fitScale: Boolean) {
        progressViewWrapper.showContent()
        // The spinner is made visible before each load and is hidden again only by
        // PhotoLoadListener once a resource is ready.
        viewBinding.progress.visibility = View.VISIBLE
        Glide.with(this)
                .load(FileData(photoElement.id, photoElement.key))
                .apply(ImageOptions.DEFAULT)
                .listener(PhotoLoadListener(fitScale))
            .into(viewBinding.photoView)
    }

    override fun hidePhoto() {
        progressViewWrapper.showProgress()
    }

    override fun showPhotoDeleted(photo: PhotoElement) {
        startActivity(FilePropertiesActivity.newIntent(this, photo.id))
    }

    override fun onDeleteStarted() {
        // Kept disabled between onDeleteStarted and onDeleteFinished so the button cannot start a
        // second delete while one is running.
        viewBinding.btnDelete.isEnabled = false
    }

    override fun showPhotoInfo(errorCommand: ErrorCommand) {
        val message = errorCommand.message
        val snackbar = Snackbar.make(
            viewBinding.rootLayout,
            message,
            Snackbar.LENGTH_LONG
        )
        snackbar.show()
    }

    override fun onDeleteFinished() {
        viewBinding.btnDelete.isEnabled = true
    }

    override fun showPhotoSkipped(photo: PhotoElement) {
        val intent = MoveFileActivity.newIntent(
            this,
            photo.id,
            photo.parentId
        )
        startActivity(intent)
    }

    override fun showPhotoSaved(photoElement: PhotoElement) {
        val argumentsBundle = Bundle().apply {
            putString(ID_ARG, photoElement.id)
        }
        val fragment = InputTextDialogFragment.newInstance(
            AppStrings.rename_file,
            AppStrings.file_name,
            AppStrings.save,
            AppStrings.cancel,
            photoElement.title,
            false,
            argumentsBundle
        )
        // Shown through the launcher created in onCreate, so its result reaches the listener
        // registered there under RENAME_FILE_TAG.
        renameFileFragmentRunner.show(fragment)
    }

    override fun showPhotoNames(paths: List<String>) {
        ShareDialogs.shareFiles(
            this,
            paths,
            "image/*"
        )
    }

    override fun showPhotoSelected(errorCommand: ErrorCommand) {
        val message = errorCommand.message
        progressViewWrapper.showError(message, false)
    }

    override fun skipPhoto(photoElement: PhotoElement) {
        // The presenter's deletePhoto runs only from the dialog's confirming callback.
        ShareDialogs.showOkDialogSimple(this) {
            presenter.deletePhoto()
        }
    }

    override fun onPrepareStarted() {
        // Opens the preparing dialog with a starting percentage of 0; showPrepared later updates
        // its message in place.
        prepareDialogRunner.show(
            ProgressDialogFragment.newInstance(
                getString(AppStrings.decrypting_file, 0, 0, 1)
            )
        )
    }

    override fun onPrepareFinished() {
        prepareDialogRunner.dismiss()
    }

    override fun showPrepared(loadingInfo: ByteRange) {
        // Changes the message of the dialog already held by prepareDialogRunner instead of opening
        // a new one.
        prepareDialogRunner.perform {
            val message = getString(
                AppStrings.decrypting_file,
                loadingInfo.loaded * 100 / loadingInfo.total,
                0,
                1
            )
            setMessage(message)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Makes the toolbar's up arrow act exactly like the back button.
        onBackPressed()
        return true
    }

    /**
     * Inner class so it can reach viewBinding, resources and fitImageScale of the activity.
     */
    private inner class PhotoLoadListener(
        private val fitScale: Boolean
    ) : ImageRequestListener<Drawable> {

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false leaves the failure to the image loader's normal handling of the
            // target.
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            // The fit zoom applies only when the presenter asked for it and the device is in
            // landscape; in portrait the image keeps its default scale.
            if (fitScale && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                fitImageScale(resource)
            }
            viewBinding.progress.visibility = View.GONE
            // Returning false lets the loader still put the drawable into the photo view.
            return false
        }
    }

    // Zooms the loaded image towards its vertical middle
    private fun fitImageScale(drawable: Drawable) {
        // The zoom target is the gap between the view's zoom limits: with a minimum of 1 and a
        // maximum of 3 the image is set to scale 2.
        val overScale = viewBinding.photoView.maximumScale - viewBinding.photoView.minimumScale
        viewBinding.photoView.setScale(
            overScale,
            0f,
            (drawable.intrinsicHeight / 2).toFloat(),
            true
        )
    }
}
