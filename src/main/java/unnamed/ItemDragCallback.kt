/*
 * Turns RecyclerView drag gestures into three optional callbacks, and skips any that is unset.
 * onSelectedChanged records the holder when a drag begins and reports its position. onMove then
 * reports each swap as a pair of adapter positions. clearView reports the final position only when
 * that same holder is released. Long-press drag and swipe are both off, so items move only in
 * drags the caller starts.
 */
package unnamed

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Moves grid items by drag (started by the caller through ItemTouchHelper.startDrag, not by a long
 * press) and reports each step, the start position and the end position.
 */
class ItemDragCallback : ItemTouchHelper.Callback() {

    private var onMove: ((Int, Int) -> Unit)? = null
    private var onDragStart: ((Int) -> Unit)? = null
    private var onDragEnd: ((Int) -> Unit)? = null
    /**
     * The holder of the drag in progress, so that clearView reports an end only for a holder whose
     * start was reported, not for every holder whose view is cleared.
     */
    private var dragged: RecyclerView.ViewHolder? = null

    fun setOnMoveListener(listener: (fromPosition: Int, toPosition: Int) -> Unit) {
        onMove = listener
    }

    fun setOnDragStartListener(listener: (Int) -> Unit) {
        onDragStart = listener
    }

    fun setOnDragEndListener(listener: (Int) -> Unit) {
        onDragEnd = listener
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0
        )

    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Returning true tells ItemTouchHelper the item now sits at the target's position, and the
        // next step is measured from there; for example, dragging from 2 past 3 and 4 reports
        // (2,3) and then (3,4).
        onMove?.invoke(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            dragged = viewHolder
            onDragStart?.invoke(viewHolder.bindingAdapterPosition)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        if (dragged === viewHolder) {
            dragged = null
            // The position after all moves, so the drag above ends with 4 rather than the starting
            // 2.
            onDragEnd?.invoke(viewHolder.bindingAdapterPosition)
        }
    }
}
