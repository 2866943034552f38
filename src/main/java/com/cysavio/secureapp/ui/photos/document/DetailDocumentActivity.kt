/*
 * Shows a vault document and implements PhotoCardView, so the presenter drives its snackbars,
 * progress overlay, dialogs and navigation. The presenter comes from Moxy, built from the "id_arg"
 * intent extra. Toolbar items and the delete button forward to presenter methods. The rename
 * dialog returns its text together with the id stored in its result bundle, and cancelling the
 * prepare dialog calls cancelRequests. Decryption progress rewrites the prepare dialog's message,
 * and showMessage loads the prepared file into the document view.
 */
package com.cysavio.secureapp.ui.photos.document

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import com.google.android.material.snackbar.Snackbar
import com.cysavio.secureapp.R
import com.cysavio.secureapp.ui.common.dialog.input.InputTextDialogFragment
import com.cysavio.secureapp.ui.photos.move.MoveFileActivity
import com.cysavio.secureapp.ui.photos.properties.FilePropertiesActivity
import java.io.File
import moxy.ktx.MoxyKtxDelegate
import unnamed.AppComponentHolder
import unnamed.BaseActivity
import unnamed.ByteRange
import unnamed.DelayedDialogHolder
import unnamed.DetailDocumentBinding
import unnamed.DialogLauncher
import unnamed.ErrorCommand
import unnamed.PhotoCardView
import unnamed.PhotoElement
import unnamed.ProgressDialogFragment
import unnamed.ProgressViewWrapper
import unnamed.ShareDialogs
import unnamed.setOnClickAction
import unnamed.setToolbar
import unnamed.text
import unnamed.current

class DetailDocumentActivity : BaseActivity(), PhotoCardView {

    private lateinit var viewBinding: DetailDocumentBinding

    private lateinit var progressViewWrapper: ProgressViewWrapper

    private lateinit var renameFileFragmentRunner: DialogLauncher<InputTextDialogFragment>

    private lateinit var prepareDialogRunner: DelayedDialogHolder<ProgressDialogFragment>

    /**
     * Moxy keeps the presenter under this tag across configuration changes, so the factory lambda
     * runs only when no stored presenter exists for it.
     */
    private val presenter: DetailDocumentPresenter by MoxyKtxDelegate(
        mvpDelegate,
        DetailDocumentPresenter::class.java.name + ".presenter"
    ) {
        // Reads photoId, so the intent must carry "id_arg" or the !! throws here.
        AppComponentHolder.getPhotoDetailComponent(photoId)
            .build()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        viewBinding = DetailDocumentBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // Keeps the display awake while this window is visible, for example during long
        // decryption.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setToolbar(viewBinding.toolbar) {
            setDisplayHomeAsUpEnabled(true)
            title = ""
        }

        // The button and the action_delete menu item both call onShareClick.
        viewBinding.btnDelete.setOnClickAction(presenter::onShareClick)

        progressViewWrapper = ProgressViewWrapper(window.decorView)
        // Starts hidden. showPhotoPicker shows it, showCardSaved hides it, and showPhotoUpdate
        // turns it into an error display.
        progressViewWrapper.hide()

        renameFileFragmentRunner =
            DialogLauncher(supportFragmentManager, "rename_file_tag") {
                // The result bundle is the one built in showCardError, so "id_arg" holds the
                // edited element's id and the !! relies on it.
                setBundleResultListener { text, extra ->
                    presenter.renameDocument(text, extra.getString("id_arg")!!)
                }
            }

        prepareDialogRunner =
            DelayedDialogHolder(supportFragmentManager, "prepare_file_tag") {
                // Cancelable, so dismissing the dialog runs the cancel listener, which asks the
                // presenter to stop pending requests.
                isCancelable = true
                setCancelListener { presenter.cancelRequests() }
            }
    }

    private val photoId: String
        get() = intent.getStringExtra("id_arg")!!

    override fun showSuggestions(paths: List<String>) {
        ShareDialogs.shareFiles(this, paths, "image/*")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.detail_document, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_delete -> presenter.onShareClick()
            R.id.action_preview -> presenter.onPreviewClick()
            R.id.action_export -> presenter.onExportClick()
            R.id.action_copy -> presenter.onCopyClick()
            R.id.action_share -> presenter.shareFiles()
            else -> return false
        }
        return true
    }

    override fun showPhoto(errorCommand: ErrorCommand) {
        Snackbar.make(viewBinding.content, errorCommand.text, Snackbar.LENGTH_LONG).show()
    }

    override fun showPhotoPicker() {
        progressViewWrapper.show()
    }

    override fun showDeleteProgress() {
        viewBinding.btnDelete.isEnabled = true
    }

    override fun showProgress() {
        finish()
    }

    override fun hideLoading() {
        ShareDialogs.showPaywall(this)
    }

    override fun showDeleted() {
        viewBinding.btnDelete.isEnabled = false
    }

    override fun showPrepareProgress() {
        // Initial message with 0 progress, shown before any ByteRange arrives.
        val string = getString(R.string.decrypting_file, 0, 0, 1)
        prepareDialogRunner.show(ProgressDialogFragment.newInstance(string))
    }

    override fun hidePrepareProgress() {
        prepareDialogRunner.dismiss()
    }

    override fun showPrepared(loadingInfo: ByteRange) {
        // The multiplication comes first so integer division keeps precision: current 512 of total
        // 2048 gives 51200 / 2048 = 25.
        prepareDialogRunner.perform {
            // Progress is shown as a percentage of the total size.
            val string = getString(
                R.string.decrypting_file,
                loadingInfo.current * 100 / loadingInfo.total,
                0,
                1
            )
            setMessage(string)
        }
    }

    override fun showCardError(photoElement: PhotoElement) {
        val bundle = Bundle()
        // The id travels in the bundle so the rename result listener knows which file to rename.
        bundle.putString("id_arg", photoElement.id)
        val titleRes = R.string.rename_file
        val fragment = InputTextDialogFragment.newInstance(
            titleRes,
            titleRes,
            R.string.save,
            R.string.cancel,
            photoElement.title,
            false,
            bundle
        )
        renameFileFragmentRunner.show(fragment)
    }

    override fun showMessage(path: String) {
        // Loads the prepared file into the document view. A load error is reported in
        // onFileLoaded.
        viewBinding.documentView.load(File(path))
            .subscribe(::onFileLoaded)
            .start()
    }

    private fun onFileLoaded(e: Throwable?) {
        // A null argument means the file loaded. Only a failure shows a snackbar, falling back to
        // toString when there is no localized message.
        if (e != null) {
            Snackbar.make(viewBinding.content, e.localizedMessage ?: e.toString(), Snackbar.LENGTH_LONG).show()
        }
    }

    override fun showCardInfo(photoElement: PhotoElement) {
        // Confirming the simple dialog calls onDeleteClick.
        ShareDialogs.showOkDialogSimple(this) { presenter.onDeleteClick() }
    }

    override fun showCardSaved(photoElement: PhotoElement) {
        progressViewWrapper.hide()
        // Hides the overlay and shows the element's title in the toolbar, which was emptied in
        // onCreate.
        viewBinding.toolbar.title = photoElement.title
    }

    override fun showPhotoUpdate(errorCommand: ErrorCommand) {
        progressViewWrapper.showError(errorCommand.text, false)
    }

    override fun showCard(photo: PhotoElement) {
        // Opens the properties screen for the element id.
        startActivity(FilePropertiesActivity.newIntent(this, photo.id))
    }

    override fun showCardDetails(photo: PhotoElement) {
        // Passes the current parent id along with the element id to the move screen.
        startActivity(MoveFileActivity.newIntent(this, photo.id, photo.parentId))
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation behaves like the back button instead of going to a parent activity.
        onBackPressed()
        return true
    }

    companion object {
        /** Opens the vault file [id] (the search's text and document files). */
        fun newIntent(context: Context, id: String): Intent =
            Intent(context, DetailDocumentActivity::class.java).putExtra("id_arg", id)
    }
}
