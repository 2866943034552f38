/*
 * Shows the scanned images in a swipeable pager and sends each page's corner edits and remove
 * clicks to the presenter. The presenter pushes the image list in through showItems, reports each
 * removal by index through showCount, and calls showEmptyState once no image is left. These
 * callbacks use the adapter, so they rely on onCreate having built it first.
 */
package com.cysavio.secureapp.ui.photos.scanner.view

import android.os.Bundle
import moxy.ktx.moxyPresenter
import unnamed.ActivityScannedImagesBinding
import unnamed.AppComponentHolder
import unnamed.BaseActivity
import unnamed.ImageSource
import unnamed.ItemsView
import unnamed.PointsAdapter
import unnamed.onClick

class ScannedImagesActivity : BaseActivity(), ItemsView {

    private lateinit var viewBinding: ActivityScannedImagesBinding

    private val presenter by moxyPresenter {
        AppComponentHolder.getAppComponent().getScannedImagesPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityScannedImagesBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // The same adapter handles every page, so its callbacks pass the image index on to the
        // presenter.
        adapter = PointsAdapter(
            selectCorners = presenter::onImageCornersSelected,
            onContourDrag = { dragging ->
                // Paging is blocked while a corner is dragged
                viewBinding.viewPager.isUserInputEnabled = !dragging
            },
            removeImage = presenter::onRemoveImageClicked
        )
        viewBinding.viewPager.adapter = adapter

        viewBinding.btnClose.onClick {
            finish()
        }
    }

    private lateinit var adapter: PointsAdapter

    override fun showItems(images: List<ImageSource>) {
        adapter.submitList(images)
    }

    override fun showCount(index: Int) {
        // This only tells the pager which position went away; it does not submit a new list.
        adapter.notifyItemRemoved(index)
    }

    override fun showEmptyState() {
        // With no images left, the screen simply closes.
        finish()
    }
}
