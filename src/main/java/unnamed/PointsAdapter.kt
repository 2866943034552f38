/*
 * Lists image pages, each bound to a ContourViewHolder that receives the callbacks for corner
 * selection, contour dragging and image removal. Pages count as the same page when their ids
 * match. When an update carries payloads, only the points are redrawn; with no payloads the whole
 * image is bound again.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter

class PointsAdapter(
    private val selectCorners: (Int, ImageCorners) -> Unit,
    private val onContourDrag: (Boolean) -> Unit,
    private val removeImage: (Int) -> Unit
) : ListAdapter<ImageSource, ContourViewHolder>(
    DiffCallback(::isSamePage, ::changedFields)
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContourViewHolder {
        return ContourViewHolder(parent, selectCorners, onContourDrag, removeImage)
    }

    override fun onBindViewHolder(holder: ContourViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val model = getItem(position)
            // Each payload is cast to a list, and the lists are joined with nulls removed. For
            // example, two payloads of [POINTS] become [POINTS, POINTS].
            holder.updatePoints(model, payloads.flatMap { it as List<*> }.filterNotNull())
        }
    }

    override fun onBindViewHolder(holder: ContourViewHolder, position: Int) {
        val model = getItem(position)
        holder.bindImage(model)
    }

    /** What changed in a page: only its corners, so only the points are redrawn. */
    enum class Payload { POINTS }
}

/**
 * The diff uses id alone to decide whether two items are the same page; changedFields then decides
 * what differs between them.
 */
private fun isSamePage(oldItem: ImageSource, newItem: ImageSource) = oldItem.id == newItem.id
