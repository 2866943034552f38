/*
 * Lets the user crop and rotate an image read from a URI string passed in the intent, then writes
 * the cropped image back to that same URI as PNG and returns the path and a document type as the
 * result. Rotate, undo and restore clicks go to the presenter, which calls back through showCount,
 * setUndoEnabled and reset to drive the crop view. Saving runs on an RxJava io thread, with a
 * progress dialog shown from subscription until the work ends. Success sets RESULT_OK and finishes
 * the activity, while an error only shows a toast and keeps the screen open.
 */
package com.cysavio.secureapp.ui.photos.crop

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import moxy.presenter.InjectPresenter
import unnamed.ActivityCropImageBinding
import unnamed.BaseActivity
import unnamed.DocumentType
import unnamed.ProgressDialogFragment
import unnamed.R
import unnamed.ViewStateActions
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.setOnClick
import unnamed.setToolbar
import io.reactivex.schedulers.Schedulers

class CropImageActivity : BaseActivity(), ViewStateActions {

    companion object {
        private const val PATH_ARG = "path_arg"
        private const val DETECT_PRESET_ARG = "detect_preset_arg"
        private const val IMAGE_TYPE_ARG = "image_type_arg"
        private const val PROGRESS_DIALOG_TAG = "progress_dialog_tag"

        /**
         * detectPresetOnCrop decides whether the result type is guessed from the cropped image's
         * shape or is always PHOTO.
         */
        fun createIntent(context: Context, path: String, detectPresetOnCrop: Boolean): Intent {
            return Intent(context, CropImageActivity::class.java).apply {
                putExtra(PATH_ARG, path)
                putExtra(DETECT_PRESET_ARG, detectPresetOnCrop)
            }
        }
    }

    @InjectPresenter
    lateinit var presenter: CropImagePresenter

    private lateinit var viewBinding: ActivityCropImageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityCropImageBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // Cancelled unless a cropped image is returned.
        setResult(Activity.RESULT_CANCELED)

        setToolbar(viewBinding.toolbar) {
            setDisplayHomeAsUpEnabled(true)
            title = ""
        }

        //bind buttons
        viewBinding.btnSave.setOnClick { runCropping() }
        viewBinding.btnRotateLeft.setOnClick { presenter.rotate(-90) }
        viewBinding.btnRotateRight.setOnClick { presenter.rotate(90) }
        viewBinding.btnUndo.setOnClick { presenter.undoRotation() }
        viewBinding.btnCancel.setOnClick { finish() }
        viewBinding.btnRestore.setOnClick { presenter.resetCrop() }

        val path = intent.getStringExtra(PATH_ARG)
        // The same string is opened for writing in saveBitmap, so the cropped image replaces the
        // one loaded here.
        val uri = Uri.parse(path)
        viewBinding.cropImageView.setImageUriAsync(uri)
    }

    @SuppressLint("CheckResult")
    private fun runCropping() {
        val path = intent.getStringExtra(PATH_ARG)!!
        // A null at either !! throws here on the main thread before the Single exists, so it never
        // reaches showError.
        val bitmap = viewBinding.cropImageView.getCroppedImage()!!
        // doFinally dismisses the dialog after both success and error, and the result callbacks
        // run on the main thread because of observeOn.
        Single.fromCallable { saveBitmap(path, bitmap) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgressDialog() }
            .doFinally { dismissProgressDialog() }
            .subscribe({ imageType -> returnResult(path, imageType) }, { error -> showError(error) })
    }

    private fun saveBitmap(path: String, bitmap: Bitmap): DocumentType {
        // If openOutputStream returns null, the !! throws inside the callable, so the error goes
        // to showError as onError.
        contentResolver.openOutputStream(Uri.parse(path))!!.use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val imageType = detectImageType(bitmap)
        return imageType
    }

    /**
     * With detection on, a 600 wide by 900 tall crop gives PASSPORT, 900 by 600 gives ID, and a
     * square crop gives PHOTO; with detection off every crop is PHOTO.
     */
    private fun detectImageType(bitmap: Bitmap): DocumentType {
        return when {
            !intent.getBooleanExtra(DETECT_PRESET_ARG, false) ->
                DocumentType.PHOTO
            bitmap.height > bitmap.width ->
                DocumentType.PASSPORT
            bitmap.height < bitmap.width ->
                DocumentType.ID
            else ->
                DocumentType.PHOTO
        }
    }

    private fun showProgressDialog() {
        val message = getString(R.string.android_status_process)
        val dialog = ProgressDialogFragment.newInstance(message)
        dialog.show(supportFragmentManager, PROGRESS_DIALOG_TAG)
    }

    private fun dismissProgressDialog() {
        val dialog = supportFragmentManager.findFragmentByTag(PROGRESS_DIALOG_TAG)
        (dialog as? DialogFragment)?.dismissAllowingStateLoss()
    }

    private fun returnResult(path: String, imageType: DocumentType) {
        val result = Intent().apply {
            putExtra(PATH_ARG, path)
            putExtra(IMAGE_TYPE_ARG, imageType)
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    private fun showError(error: Throwable) {
        Toast.makeText(this, error.message, Toast.LENGTH_LONG).show()
    }

    /**
     * count is a rotation in degrees from the presenter: 90 or -90 for a turn, or the negated last
     * turn for undo.
     */
    override fun showCount(count: Int) {
        viewBinding.cropImageView.rotateImage(count)
    }

    override fun setUndoEnabled(enabled: Boolean) {
        viewBinding.btnUndo.isEnabled = enabled
    }

    override fun reset() {
        viewBinding.cropImageView.resetCropRect()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

}
