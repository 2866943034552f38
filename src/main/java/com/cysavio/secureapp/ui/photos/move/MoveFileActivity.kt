/*
 * Shows a list of target folders and moves one or more items, whose ids arrive in the launching
 * intent, into the folder the user taps. The screen is driven by a moxy presenter that receives
 * the intent's parent id as soon as it is built. Tapping a folder sends that folder and the id
 * list to the presenter. The add button opens a text dialog whose entered name goes to the
 * presenter's createFolder. The PhotoListView callbacks switch between the list, the empty
 * container and the progress or error overlay, and close the screen when the presenter asks.
 */
package com.cysavio.secureapp.ui.photos.move

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.cysavio.secureapp.ui.common.dialog.input.InputTextDialogFragment
import moxy.ktx.moxyPresenter
import unnamed.AppComponentHolder
import unnamed.AppStrings
import unnamed.BaseActivity
import unnamed.ContentElement
import unnamed.ErrorCommand
import unnamed.FolderElement
import unnamed.DialogLauncher as FragmentRunner
import unnamed.MoveFileBinding
import unnamed.PhotoListAdapter
import unnamed.PhotoListView
import unnamed.ProgressViewWrapper
import unnamed.ViewUtils
import unnamed.setSafeOnClickListener
import unnamed.setToolbar

class MoveFileActivity : BaseActivity(), PhotoListView {
    companion object {
        /**
         * Intent extra keys: ID_ARG holds an ArrayList of item ids, FOLDER_ARG the id of the
         * folder they are in now, which may be null.
         */
        private const val ID_ARG = "id_arg"
        private const val FOLDER_ARG = "folder_arg"
        private const val CREATE_FOLDER_TAG = "create_folder_tag"

        /**
         * Wraps the single id in a one-element list, so both launch paths store ids the same way
         * and getFileIds reads them with one call.
         */
        fun newIntent(context: Context, elementToMove: String, currentParentId: String?): Intent {
            return createIntentForIds(context, arrayListOf(elementToMove), currentParentId)
        }

        fun createIntentForIds(context: Context, ids: ArrayList<String>, parentId: String?): Intent {
            val intent = Intent(context, MoveFileActivity::class.java)
            intent.putStringArrayListExtra(ID_ARG, ids)
            intent.putExtra(FOLDER_ARG, parentId)
            return intent
        }
    }

    /**
     * The parent id is set inside the factory, so the presenter already has it when moxy hands it
     * back; it is read from the intent this activity was started with.
     */
    private val presenter by moxyPresenter {
        AppComponentHolder.photoComponent
            .photoPresenter()
            .apply { setParentId(getParentId()) }
    }

    private lateinit var viewBinding: MoveFileBinding
    private lateinit var progressViewWrapper: ProgressViewWrapper
    private lateinit var adapter: PhotoListAdapter
    private lateinit var createFolderFragmentRunner: FragmentRunner<InputTextDialogFragment>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = MoveFileBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setToolbar(viewBinding.toolbar) {
            setDisplayHomeAsUpEnabled(true)
            setTitle(AppStrings.moveTitle)
        }
        // The overlay covers the whole decor view and starts hidden; showProgress and showMessage
        // make it visible.
        progressViewWrapper = ProgressViewWrapper(window.decorView)
        progressViewWrapper.hide()
        // Only the folder-click callback is wired; every other callback is a no-op and the
        // selection set is empty.
        adapter = PhotoListAdapter(viewBinding.recyclerView, emptySet(),
            { _, _ -> }, { _, _ -> }, { _ -> },
            this::onFolderClicked, { _, _ -> }, { _ -> }, false)
        viewBinding.recyclerView.adapter = adapter
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.fabAddElement.setSafeOnClickListener(this::showCreateFolderDialog)
        // The dialog runner is found by CREATE_FOLDER_TAG; whatever text the dialog returns is
        // passed to the presenter's createFolder.
        createFolderFragmentRunner = FragmentRunner(
            supportFragmentManager, CREATE_FOLDER_TAG
        ) {
            setResultListener(presenter::createFolder)
        }
    }

    /**
     * The add button stays enabled here, so the user can create a first folder when there are no
     * targets.
     */
    override fun showEmptyState() {
        viewBinding.emptyContainer.visibility = View.VISIBLE
        viewBinding.recyclerView.visibility = View.INVISIBLE
        progressViewWrapper.hide()
        viewBinding.loadingMessage.visibility = View.INVISIBLE
        viewBinding.emptyMessage.visibility = View.VISIBLE
        viewBinding.emptyButton.isClickable = true
        viewBinding.fabAddElement.isEnabled = true
    }

    override fun showProgress() {
        viewBinding.recyclerView.visibility = View.INVISIBLE
        viewBinding.emptyContainer.visibility = View.INVISIBLE
        progressViewWrapper.showProgress()
    }

    /**
     * The list is faded in only once the progress overlay has finished hiding.
     */
    override fun hideEmptyState() {
        viewBinding.emptyContainer.visibility = View.INVISIBLE
        progressViewWrapper.hideAnimated {
            ViewUtils.animateVisibility(viewBinding.recyclerView, View.VISIBLE)
        }
        viewBinding.fabAddElement.isEnabled = true
    }

    /**
     * List-loading failures replace the list and empty views with an error in the overlay, while
     * showError only shows a toast over the current content.
     */
    override fun showMessage(errorCommand: ErrorCommand) {
        viewBinding.recyclerView.visibility = View.INVISIBLE
        viewBinding.emptyContainer.visibility = View.INVISIBLE
        progressViewWrapper.showError(errorCommand.message, true)
    }

    override fun showPhotos(files: List<ContentElement>) {
        adapter.submitList(files)
    }

    override fun showError(errorCommand: ErrorCommand) {
        Toast.makeText(this, errorCommand.message, Toast.LENGTH_LONG).show()
    }

    override fun closeScreen() {
        finish()
    }

    /**
     * Up navigation does the same as the back button, which leaves without moving anything.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun getFileIds(): List<String>? {
        return intent.getStringArrayListExtra(ID_ARG)
    }

    private fun getParentId(): String? {
        return intent.getStringExtra(FOLDER_ARG)
    }

    /**
     * The position is ignored; if the intent has no id list, the tap does nothing.
     */
    private fun onFolderClicked(position: Int, folder: FolderElement) {
        val id = getFileIds()
        if (id != null) {
            presenter.moveFiles(folder, id)
        }
    }

    private fun showCreateFolderDialog() {
        val folderDialog = InputTextDialogFragment.newInstance(
            AppStrings.newFolderTitle, AppStrings.folderNameHint,
            AppStrings.create,
            AppStrings.cancel,
            null,
            false
        )
        createFolderFragmentRunner.show(folderDialog)
    }
}
