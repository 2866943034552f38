/*
 * Shows one scanned image with its editable corner points in a list row and reports edits through
 * the constructor callbacks. bindImage loads the full-size bitmap with Glide and, once it is
 * ready, applies the stored corners or resets them when there are none; updatePoints handles
 * partial rebinds carrying the POINTS payload. Point changes and delete clicks send
 * bindingAdapterPosition at the time of the event, so the index follows items that have moved.
 */
package unnamed

import android.view.ViewGroup
import com.bumptech.glide.Glide
import unnamed.PointsAdapter.Payload

class ContourViewHolder(
    parent: ViewGroup,
    private val onPointChangeListener: (Int, ImageCorners) -> Unit,
    onContourDragListener: (Boolean) -> Unit,
    private val onDeleteClickListener: (Int) -> Unit
) : BaseViewHolder(parent, R.layout.contour_item) {

    private val viewBinding: ContourItemBinding = ContourItemBinding.bind(itemView)

    init {
        viewBinding.ivScanned.setPointChangeListener { points -> notifyPointChange(points) }
        viewBinding.ivScanned.setContourDragListener { onContourDragListener(it) }
        viewBinding.btnDelete.setOnClick {
            onDeleteClickListener(bindingAdapterPosition)
        }
    }

    fun bindImage(imageSource: ImageSource) {
        Glide.with(viewBinding.ivScanned)
            .asBitmap()
            .load(imageSource)
            // load the image in its original size
            .override(Int.MIN_VALUE)
            .addLoadListener { bitmap ->
                viewBinding.ivScanned.setImageBitmap(bitmap)
                val points = imageSource.corners
                // Corners are read before posting; post runs the update after the current UI
                // message that set the bitmap.
                viewBinding.ivScanned.post { applyPoints(points, this) }
            }
            .into(viewBinding.ivScanned)
    }

    fun updatePoints(imageSource: ImageSource, payloads: List<Any>) {
        for (payload in payloads) when (payload) {
            Payload.POINTS -> imageSource.corners?.let {
                viewBinding.ivScanned.setPoints(it)
            }
        }
    }

    private fun notifyPointChange(points: ImageCorners) {
        onPointChangeListener(bindingAdapterPosition, points)
    }

    private fun applyPoints(points: ImageCorners?, holder: ContourViewHolder) {
        if (points != null) {
            holder.viewBinding.ivScanned.setPoints(points)
        } else {
            holder.viewBinding.ivScanned.resetCorners()
        }
    }

}
