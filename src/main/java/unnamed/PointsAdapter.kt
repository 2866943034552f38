package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter

class PointsAdapter(
    private val onPointChange: w81<Int, ImageCorners, hq3>,
    private val onContourDrag: i81<Boolean, hq3>,
    private val onDeleteClick: i81<Int, hq3>
) : ListAdapter<ImageSource, ContourViewHolder>(
    DiffCallback(::hasChanges, ::changedFields)
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContourViewHolder {
        return ContourViewHolder(parent, onPointChange, onContourDrag, onDeleteClick)
    }

    /**
     * Non-empty payloads update only the points of the bound holder instead of rebinding the
     * image.
     */
    override fun onBindViewHolder(holder: ContourViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val model = getItem(position)
            holder.updatePoints(model, payloads)
        }
    }

    /**
     * A full bind reloads the image for the item.
     */
    override fun onBindViewHolder(holder: ContourViewHolder, position: Int) {
        val model = getItem(position)
        holder.bindImage(model)
    }
}
