/*
 * Runs a document-scanning screen whose state lives in the presenter: the presenter drives the
 * view through ProgressView callbacks, and the activity sends button taps, camera results and
 * corner drags back to it. A capture starts when the presenter calls showElapsed with a session
 * timestamp. That leads to a camera permission request, then a camera launch writing to a file
 * named after the timestamp, then onActivityResult for request code 20 telling the presenter
 * whether a page was added. Saving shows a PDF/JPG choice and a progress dialog, and ends by
 * returning content URIs as the activity result. The session time and each image's id and corners
 * go into the saved instance state and are rebuilt in onCreate.
 */
package com.cysavio.secureapp.ui.photos.scanner

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.cysavio.secureapp.ui.photos.scanner.view.ScannedImagesActivity
import moxy.ktx.MoxyKtxDelegate
import unnamed.AppComponentHolder
import unnamed.AppStrings
import unnamed.BaseActivity
import unnamed.CameraPermissionHelper
import unnamed.DocumentScannerBinding
import unnamed.ImageCorners
import unnamed.ImageSource
import unnamed.PermissionRequester
import unnamed.AppPlurals
import unnamed.ProgressDialogFragment
import unnamed.ProgressView
import unnamed.UiUtils
import unnamed.addLoadListener
import unnamed.onClick
import unnamed.DocumentScanner.initOpenCv

class DocumentScannerActivity : BaseActivity(), ProgressView {

    companion object{
        /**
         * On a grant the camera opens for the same session timestamp; on a denial only the
         * permission dialog is shown and no capture starts.
         */
        private fun onCameraPermissionResult(activity: DocumentScannerActivity, sessionTime: Long, isGranted: Boolean) {
            if (isGranted) {
                activity.launchCamera(sessionTime)
            } else {
                CameraPermissionHelper.showPermissionDialog(activity, Manifest.permission.CAMERA, AppStrings.camera_permission_required)
            }
        }

        //SAVE DIALOG
        private fun onSavePdfClicked(activity: DocumentScannerActivity, dialog: DialogInterface?, which: Int) {
            activity.presenter.saveAsPdf()
        }

        private fun onSaveJpgClicked(activity: DocumentScannerActivity, dialog: DialogInterface?, which: Int) {
            activity.presenter.saveAsJpg()
        }
    }
    /**
     * The presenter is looked up through Moxy's mvpDelegate under a tag built from its class name;
     * the main component creates it.
     */
    private val presenter: DocumentScannerPresenter by MoxyKtxDelegate(mvpDelegate, DocumentScannerPresenter::class.java.name + ".presenter") {
        AppComponentHolder.getMainComponent().documentScannerPresenter()
    }
    private lateinit var viewBinding: DocumentScannerBinding
    private lateinit var rxPermission: PermissionRequester

    /**
     * Closes the screen; the presenter calls this after releasing the scanner or when the image
     * list becomes empty.
     */
    override fun showMessage() {
        finish()
    }

    /**
     * With 0 images, the count and the undo button are hidden; with 1, the count shows "1" but
     * undo stays hidden; from 2, both show. isInvisible keeps their layout space.
     */
    override fun showCount(imageCount: Int) {
        viewBinding.countText.text = imageCount.toString()
        viewBinding.countText.isInvisible = imageCount == 0
        viewBinding.btnCancel.isInvisible = imageCount <= 1
    }

    /**
     * The presenter passes a fresh timestamp here; permission is checked before every capture.
     */
    override fun showElapsed(sessionTime: Long) {
        requestCameraPermission(sessionTime)
    }

    /**
     * Reached from the presenter's error path, putting the corner handles back to their default
     * positions.
     */
    override fun hideProgress() {
        viewBinding.scanView.resetCorners()
    }

    /**
     * Null hides the editor and clears its bitmap. Otherwise the image is loaded at its original
     * size rather than the view's size, and the stored corners are applied once the bitmap
     * arrives.
     */
    override fun showItem(imageSource: ImageSource?) {
        if (imageSource == null) {
            viewBinding.scanView.isInvisible = true
            viewBinding.scanView.setImageBitmap(null)
        } else {
            viewBinding.scanView.isVisible = true
            val request = Glide.with(this)
                .asBitmap()
                .load(imageSource)
                .override(Target.SIZE_ORIGINAL)

            request.addLoadListener { bitmap ->
                viewBinding.scanView.setImageBitmap(bitmap)

                val corners = imageSource.corners
                // Posting defers the corner update until after the view has handled the bitmap set
                // just above. Images with no corners get the default corners.
                viewBinding.scanView.post {
                    if (corners != null) {
                        viewBinding.scanView.setPoints(corners)
                    } else {
                        viewBinding.scanView.resetCorners()
                    }
                }
            }.into(viewBinding.scanView)
        }
    }

    /**
     * Shows the newest page as a thumbnail; tapping it opens ScannedImagesActivity.
     */
    override fun showResult(imageSource: ImageSource?) {
        if (imageSource == null) {
            viewBinding.ivLastScannedImage.isInvisible = true
            viewBinding.ivLastScannedImage.setImageBitmap(null)
        } else {
            viewBinding.ivLastScannedImage.isVisible = true
            Glide.with(this)
                .load(imageSource)
                .override(Target.SIZE_ORIGINAL)
                .into(viewBinding.ivLastScannedImage)
        }
    }

    /**
     * Hides the progress bar and text; the presenter calls this on first attach and when corner
     * detection ends.
     */
    override fun onAnalyzeStarted() {
        viewBinding.progressBar.isInvisible = true
        viewBinding.progressText.isInvisible = true
    }

    /**
     * Shows the progress bar and text while corner detection is running.
     */
    override fun onAnalyzeFinished() {
        viewBinding.progressBar.isVisible = true
        viewBinding.progressText.isVisible = true
    }

    /**
     * The JPG button label carries the count: for imageCount 3, the plural for 3 is formatted into
     * scanner_save_as_images. The positive button exports a PDF.
     */
    override fun showPercent(imageCount: Int) {
        val message = getString(
            AppStrings.scanner_save_as_images,
            resources.getQuantityString(AppPlurals.image_count, imageCount, imageCount)
        )

        AlertDialog.Builder(this)
            .setTitle(AppStrings.scanner_save_dialog_title)
            .setMessage(AppStrings.scanner_save_dialog_message)
            .setPositiveButton(AppStrings.scanner_save_as_pdf) { dialog, which ->
                onSavePdfClicked(
                    this,
                    dialog,
                    which
                )
            }
            .setNegativeButton(message) { dialog, which -> onSaveJpgClicked(this, dialog, which) }
            .show()
    }

    /**
     * The tag is how onSaveFinished finds this dialog again.
     */
    override fun onSaveStarted() {
        val fragment = ProgressDialogFragment.newInstance(getString(AppStrings.common_button_save))
        fragment.show(supportFragmentManager, "save_dialog_tag")
    }

    /**
     * A missing or non-dialog fragment makes the safe cast null, so nothing happens;
     * dismissAllowingStateLoss also works after the state has been saved.
     */
    override fun onSaveFinished() {
        val fragment = supportFragmentManager.findFragmentByTag("save_dialog_tag")
        (fragment as? DialogFragment)?.dismissAllowingStateLoss()
    }

    /**
     * Each exported path becomes a content URI from file storage, and the URI strings go back
     * under "path_arg" with RESULT_OK before the screen closes.
     */
    override fun showFiles(paths: List<String>) {
        val files = paths.map { AppComponentHolder.getAppComponent().fileStorage().createUriForPath(this, it) }
        val result = Intent()
        result.putStringArrayListExtra("path_arg", ArrayList(files.map { it.toString() }))
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * Every permission emission is forwarded with the session time captured at request time.
     */
    private fun requestCameraPermission(sessionTime: Long) {
        rxPermission.request(Manifest.permission.CAMERA)
            .doOnNext { granted ->
                onCameraPermissionResult(
                    this,
                    sessionTime,
                    granted
                )
            }
            .subscribe()
    }
    /**
     * The lock manager is told to suppress its next lock before the external camera takes over.
     * The capture file is named by the timestamp, e.g. 12345 gives "12345", which is the key the
     * presenter later uses in openImage. Request code 20 must match onActivityResult.
     */
    private fun launchCamera(sessionTime: Long) {
        AppComponentHolder.getAppComponent().lockManager().suppressNextLock()
        val newFile = AppComponentHolder.getAppComponent().fileStorage().createUriForPath(this, AppComponentHolder.getAppComponent().getFileStorage().newFile(sessionTime.toString()).path)
        UiUtils.startCameraCapture(this, newFile, 20)
    }
    /**
     * Only request code 20 is handled. A cancelled capture closes the screen only if no pages
     * exist yet; a successful one makes the presenter load the new file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 20) {
            if (resultCode != Activity.RESULT_OK) {
                presenter.handleEmptyCancel()
            } else {
                presenter.onCaptureFinished()
            }
        }
    }
    /**
     * Corner drags in scanView go straight to updateCorners, which always edits the last image;
     * the cancel button removes the last image.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = DocumentScannerBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        rxPermission = PermissionRequester(this)

        viewBinding.btnClose.onClick { presenter.discardAll() }

        viewBinding.btnScan.onClick { presenter.onScanNewPage() }

        viewBinding.btnSave.onClick { presenter.onSaveRequested() }

        viewBinding.scanView.setPointChangeListener(presenter::updateCorners)

        viewBinding.ivLastScannedImage.onClick {
            startActivity(Intent(this, ScannedImagesActivity::class.java))
        }

        viewBinding.btnCancel.onClick {
            presenter.removeLastImage()
        }

        // Without saved state, images stays null and the presenter starts a new capture at once;
        // with saved state, the list is rebuilt from per-image bundles.
        val images: ArrayList<ImageSource>? = savedInstanceState?.let {
            val createdImages = ArrayList<ImageSource>()
            val prevImages = it.getParcelableArrayList<Bundle>("images")
            prevImages?.forEach { image ->
                val xTopLeft = image.getFloat("x_top_left", Float.MIN_VALUE)
                val corners = if (xTopLeft == Float.MIN_VALUE) {
                    null
                } else {
                    ImageCorners(
                        xTopLeft = xTopLeft,
                        yTopLeft = image.getFloat("y_top_left"),
                        xTopRight = image.getFloat("x_top_right"),
                        yTopRight = image.getFloat("y_top_right"),
                        xBottomRight = image.getFloat("x_bottom_right"),
                        yBottomRight = image.getFloat("y_bottom_right"),
                        xBottomLeft = image.getFloat("x_bottom_left"),
                        yBottomLeft = image.getFloat("y_bottom_left")
                    )
                }
                // "pick_time" stores the image id written from ImageSource.id.
                val item = ImageSource(image.getLong("pick_time"), corners)
                createdImages.add(item)
            }
            createdImages
        }
        // A missing key gives 0, and the presenter's onCaptureFinished ignores camera results
        // while its session time is 0.
        val sessionTime = savedInstanceState?.getLong("photo_file_name", 0L) ?: 0L
        presenter.restoreState(sessionTime, images)
    }

    override fun onResume() {
        super.onResume()
        // OpenCV is initialised again on every resume, with the application context.
        initOpenCv(applicationContext)
    }
    /**
     * Mirrors the restore in onCreate; the key names in both places must match for the images and
     * corners to survive recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("photo_file_name", presenter.getSessionTime())
        val ep = presenter.getScannedImages().map {
            val ent = Bundle()
            ent.putLong("pick_time", it.id)
            val cor = it.corners
            if (cor != null) {
                with(ent) {
                    putFloat("x_top_left", cor.xTopLeft)
                    putFloat("y_top_left", cor.yTopLeft)
                    putFloat("x_top_right", cor.xTopRight)
                    putFloat("y_top_right", cor.yTopRight)
                    putFloat("x_bottom_right", cor.xBottomRight)
                    putFloat("y_bottom_right", cor.yBottomRight)
                    putFloat("x_bottom_left", cor.xBottomLeft)
                    putFloat("y_bottom_left", cor.yBottomLeft)
                }
            }
            ent
        }
        outState.putParcelableArrayList("images", ArrayList(ep))
    }
}
