/*
 * Search screen for the photo store. Each text typed or confirmed in the toolbar's search field
 * goes to PhotoSearchPresenter, and its results come back through the ListView callbacks. Those
 * callbacks switch between the grid, the empty state and the progress/error overlay. Tapping an
 * item opens a detail screen chosen by its media type. The item's menu opens a bottom sheet that
 * leads to rename, move, share, properties or delete. Each dialog carries the element it acts on
 * inside its own argument Bundle, and the handlers read it back from there.
 */
package com.cysavio.secureapp.ui.photos.search

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.cysavio.secureapp.R
import com.cysavio.secureapp.ui.common.dialog.input.InputTextDialogFragment
import com.cysavio.secureapp.ui.photos.detail.DetailPhotoActivity
import com.cysavio.secureapp.ui.photos.move.MoveFileActivity
import com.cysavio.secureapp.ui.photos.properties.FilePropertiesActivity
import com.cysavio.secureapp.ui.photos.video.DetailVideoActivity
import com.cysavio.secureapp.ui.util.menu.dialog.MenuBottomSheetDialogFragment
import moxy.ktx.MoxyKtxDelegate
import unnamed.ActivityPhotoSearchBinding
import unnamed.AppComponentHolder
import unnamed.AppStrings
import unnamed.BaseActivity
import unnamed.ContentElement
import unnamed.DialogLauncher
import unnamed.ElementBundleMapper
import unnamed.ErrorCommand
import unnamed.MediaType2 as MediaType
import unnamed.PhotoElement
import unnamed.PhotoListAdapter
import unnamed.ListView
import unnamed.ProgressViewWrapper
import unnamed.ShareDialogs
import com.cysavio.secureapp.ui.photos.document.DetailDocumentActivity
import unnamed.ViewAnimations

class PhotoSearchActivity : BaseActivity(), ListView {

    /**
     * Binds the presenter to this activity's mvpDelegate under a fixed tag. The lambda is the
     * factory that obtains the instance from the photo component.
     */
    private val presenterDelegate = MoxyKtxDelegate(
        mvpDelegate,
        PhotoSearchPresenter::class.java.name + ".presenter",
        { AppComponentHolder.photoComponent.presenter() },
    )

    private val presenter: PhotoSearchPresenter by presenterDelegate

    private lateinit var viewBinding: ActivityPhotoSearchBinding
    private lateinit var adapter: PhotoListAdapter
    private lateinit var progressViewWrapper: ProgressViewWrapper

    /**
     * Both launchers are built in onCreate, and their initializer registers this activity's
     * handler on the dialog fragment, so they must exist before any show call.
     */
    private lateinit var photoMenuFragmentRunner: DialogLauncher<MenuBottomSheetDialogFragment>
    private lateinit var renameFileFragmentRunner: DialogLauncher<InputTextDialogFragment>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityPhotoSearchBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        progressViewWrapper = ProgressViewWrapper(window.decorView)
        progressViewWrapper.hide()

        // Text changes and the confirm action both forward to setQuery. Confirming text that was
        // already typed is dropped by the presenter's equality check and does not start a second
        // search.
        viewBinding.toolbar.root.apply {
            init()
            setNavigationIcon(R.drawable.ic_arrow_back)
            setupWithActivity(this@PhotoSearchActivity)
            setTextChangeListener {
                presenter.setQuery(it)
            }
            setSearchTextConfirmListener {
                presenter.setQuery(it)
            }
        }
        // Search mode is switched on from a message posted to the toolbar with a 200 ms delay, not
        // directly during onCreate.
        viewBinding.toolbar.root.postDelayed(
            {
                enableSearchMode()
            },
            200,
        )
        // Only the first and third callbacks act: a tap opens the detail screen and the menu
        // button opens the bottom sheet. The rest are empty lambdas.
        adapter = PhotoListAdapter(
            viewBinding.recyclerView,
            emptySet(),
            { _, photoItm -> openPhotoDetail(photoItm) },
            { _, _ -> },
            ::onPhotoItemMenuClick,
            { _, _ -> },
            { _, _ -> },
            { },
        )
        viewBinding.recyclerView.adapter = adapter
        viewBinding.recyclerView.layoutManager = StaggeredGridLayoutManager(
            resources.getInteger(R.integer.photo_grid_columns),
            StaggeredGridLayoutManager.VERTICAL,
        )

        photoMenuFragmentRunner = DialogLauncher(
            fragmentManager = supportFragmentManager,
            tag = "photo_menu_tag",
            fragmentInitializer = {
                setBundleListener { item, bundle ->
                    handleMenuItem(this, item, bundle)
                }
            },
        )
        renameFileFragmentRunner = DialogLauncher(
            fragmentManager = supportFragmentManager,
            tag = "rename_file_tag",
            fragmentInitializer = {
                setBundleResultListener { text, bundle ->
                    handleRename(text, bundle)
                }
            },
        )
    }

    /**
     * Called for an empty result. It hides the grid and the progress overlay, then shows the empty
     * state only when a query is set. For example, no matches for "cat" shows it, while an empty
     * list with no query leaves the screen blank.
     */
    override fun setRefreshing(hasQuery: Boolean) {
        viewBinding.emptyStateView.visibility = View.VISIBLE
        viewBinding.recyclerView.visibility = View.INVISIBLE
        progressViewWrapper.hide()
        if (hasQuery) {
            viewBinding.emptyStateView.visibility = View.VISIBLE
        } else {
            viewBinding.emptyStateView.visibility = View.INVISIBLE
        }
    }

    /**
     * Used when results exist: it hides the empty state and passes fadeInRecycler as the callback
     * of the progress wrapper's loading display, so the grid appears through it.
     */
    override fun showLoading() {
        viewBinding.emptyStateView.visibility = View.INVISIBLE
        progressViewWrapper.showLoading {
            fadeInRecycler()
        }
    }

    /**
     * Search failures take over the screen through the wrapper's error view, hiding both the grid
     * and the empty state. Action failures go to showMessage as a toast instead.
     */
    override fun showErrorMessage(errorCommand: ErrorCommand) {
        viewBinding.emptyStateView.visibility = View.INVISIBLE
        viewBinding.recyclerView.visibility = View.INVISIBLE
        progressViewWrapper.showError(
            text = errorCommand.message,
            useManageActionText = false,
        )
    }

    override fun showItems(items: List<ContentElement>) {
        adapter.submitList(items)
    }

    override fun showMessage(errorCommand: ErrorCommand) {
        Toast.makeText(this, errorCommand.message, Toast.LENGTH_LONG).show()
    }

    /**
     * Paths produced by preparePhotoSharing are shared with the wildcard MIME type, so files of
     * mixed types can go together.
     */
    override fun showSelectedPaths(paths: List<String>) {
        ShareDialogs.shareFiles(
            this,
            paths,
            "*/*",
        )
    }

    override fun onDestroy() {
        // Clearing the adapter recycles the rows, which ends their state updates.
        viewBinding.recyclerView.adapter = null
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun enableSearchMode() {
        viewBinding.toolbar.root.isSearchModeEnabled = true
    }

    private fun fadeInRecycler() {
        ViewAnimations.fadeIn(viewBinding.recyclerView, 0)
    }

    /**
     * Video, image and text each open their own detail activity by id. Any other media type does
     * nothing on tap.
     */
    private fun openPhotoDetail(photo: PhotoElement) {
        when (photo.mediaType) {
            MediaType.VIDEO -> {
                startActivity(DetailVideoActivity.newIntent(this, photo.id))
            }
            MediaType.IMAGE -> {
                startActivity(DetailPhotoActivity.newIntent(this, photo.id))
            }
            MediaType.TEXT -> {
                startActivity(DetailDocumentActivity.newIntent(this, photo.id))
            }
            else -> {
                // nothing to show
            }
        }
    }

    /**
     * The element is stored in the sheet's arguments under "photo_arg", so handleMenuItem can
     * rebuild it from the bundle the sheet returns.
     */
    private fun onPhotoItemMenuClick(photo: PhotoElement) {
        val arguments = Bundle().apply {
            putBundle("photo_arg", ElementBundleMapper.toBundle(photo))
        }
        val fragment = MenuBottomSheetDialogFragment.newInstance(
            R.menu.photo_menu,
            arguments,
        )
        photoMenuFragmentRunner.show(fragment)
    }

    /**
     * The current title is prefilled, and the element id travels in the dialog arguments under
     * "id_arg", where handleRename reads it back.
     */
    private fun showRenameDialog(photo: PhotoElement) {
        val arguments = Bundle().apply {
            putString("id_arg", photo.id)
        }
        val fragment = InputTextDialogFragment.newInstance(
            AppStrings.renameTitle,
            AppStrings.nameHint,
            AppStrings.renameAction,
            AppStrings.cancel,
            photo.title,
            false,
            arguments,
        )
        renameFileFragmentRunner.show(fragment)
    }

    private fun openProperties(photo: PhotoElement) {
        startActivity(FilePropertiesActivity.newIntent(this, photo.id))
    }

    private fun requestDeletePhoto(photo: PhotoElement) {
        ShareDialogs.showOkDialogSimple(
            this,
        ) {
            presenter.deletePhoto(photo)
        }
    }

    private fun handleMenuItem(
        fragment: MenuBottomSheetDialogFragment,
        item: MenuItem,
        bundle: Bundle,
    ) {
        // The bundle must hold "photo_arg" as put by onPhotoItemMenuClick; without it the not-null
        // assertion throws.
        val photoBundle = bundle.getBundle("photo_arg")!!
        val photo = ElementBundleMapper.fromBundle(photoBundle)
        // Dispatches on the menu item id; ids other than the five checked below are ignored.
        val id = item.itemId
        if (id == R.id.menu_rename) {
            showRenameDialog(photo)
        } else if (id == R.id.menu_move) {
            // Started from the sheet fragment, passing the element id and its current parent.
            fragment.startActivity(
                MoveFileActivity.newIntent(
                    context = this,
                    elementToMove = photo.id,
                    currentParentId = photo.parentId,
                ),
            )
        } else if (id == R.id.menu_share) {
            // The presenter fetches the file first, and the resulting paths come back through
            // showSelectedPaths.
            presenter.preparePhotoSharing(photo)
        } else if (id == R.id.menu_properties) {
            openProperties(photo)
        } else if (id == R.id.menu_delete) {
            requestDeletePhoto(photo)
        }
    }

    private fun handleRename(
        text: String,
        bundle: Bundle,
    ) {
        // "id_arg" is set by showRenameDialog. The new name is passed on unchanged, with no
        // trimming or validation here.
        val id = bundle.getString("id_arg")!!
        presenter.renamePhoto(text, id)
    }
}
