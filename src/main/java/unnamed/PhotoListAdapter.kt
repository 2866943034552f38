/*
 * Shows a mixed list of photo and folder elements in a RecyclerView, with diffing done by
 * DiffListAdapter through ContentComparator. getItemViewType maps each element's class to a view
 * type, onCreateViewHolder builds the matching holder with its click, long-click and menu
 * callbacks, and the bind methods push selection state and data into that holder. Selection comes
 * from the selectedFiles set passed in, which the adapter only reads through contains.
 */
package unnamed

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cysavio.secureapp.ui.photos.list.adapter.folder.FolderViewHolder

class PhotoListAdapter(
    private val recyclerView: RecyclerView,
    private val selectedFiles: Set<ContentElement>,
    private val photoClickListener: (Int, PhotoElement) -> Unit,
    private val photoLongClickListener: (Int, PhotoElement) -> Unit,
    private val photoMenuClickListener: (PhotoElement) -> Unit,
    private val folderClickListener: (Int, FolderElement) -> Unit,
    private val folderLongClickListener: (Int, FolderElement) -> Unit,
    private val folderMenuClickListener: (FolderElement) -> Unit,
    private val showFolderItemMenu: Boolean = true
) :
    DiffListAdapter<ContentElement, SelectableViewHolder>(
        recyclerView,
        DiffCallback(
            areEquivalent = ContentComparator::areEquivalent,
            findDifferences = ContentComparator::findDifferences
        )
    ) {

    /**
     * Holds holders that have been fully bound and not yet detached: each one is added on every
     * full bind and removed in onViewDetachedFromWindow.
     */
    private val boundHolders = HashSet<SelectableViewHolder>()

    override fun onBindViewHolder(holder: SelectableViewHolder, position: Int) {
        boundHolders.add(holder)
        val item = getItem(position)
        // Selection is set from selectedFiles before the data bind, for photos and folders alike.
        holder.bindState(selectedFiles.contains(item), false)
        when (holder) {
            is PhotoViewHolder -> holder.bind(item as PhotoElement)
            is FolderViewHolder -> holder.bind(item as FolderElement)
        }
    }

    override fun onBindViewHolder(holder: SelectableViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full bind, handled through super; otherwise only the
        // changes listed in the payloads are applied, and neither selection nor boundHolders is
        // touched.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val item = getItem(position)
            when (holder) {
                is PhotoViewHolder -> holder.bindPartial(item as PhotoElement, payloads)
                is FolderViewHolder -> holder.bindWithPayloads(item as FolderElement, payloads)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableViewHolder {
        return when (viewType) {
            VIEW_TYPE_PHOTO -> PhotoViewHolder(parent, photoClickListener, photoLongClickListener, photoMenuClickListener)
            VIEW_TYPE_FOLDER ->
                FolderViewHolder(parent, folderClickListener, folderLongClickListener, folderMenuClickListener, showFolderItemMenu)
            else -> throw IllegalStateException("unexpected view type: $viewType")
        }
    }

    override fun onViewAttachedToWindow(holder: SelectableViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewRecycled(holder: SelectableViewHolder) {
        super.onViewRecycled(holder)
        // The holder is told to unbind after the base class has handled its recycling.
        holder.unbind()
    }

    override fun onViewDetachedFromWindow(holder: SelectableViewHolder) {
        super.onViewDetachedFromWindow(holder)
        boundHolders.remove(holder)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is PhotoElement -> VIEW_TYPE_PHOTO
            is FolderElement -> VIEW_TYPE_FOLDER
            else -> throw IllegalStateException("unexpected view type at: $position")
        }
    }

    companion object {
        private const val VIEW_TYPE_PHOTO = 1
        private const val VIEW_TYPE_FOLDER = 2
    }
}
