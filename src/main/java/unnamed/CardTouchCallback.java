/*
 * Adapts ItemTouchHelper to a list whose presenter owns the order. The helper allows only up and
 * down moves. onMove hands the source and target adapter positions to the move listener and
 * returns true, so the helper treats each step as done and the listener must move the row itself.
 * onSelectedChanged remembers the dragged holder and clearView compares against it, so start and
 * end are each reported once per drag. All three listeners must be set before a drag starts, as
 * each is called directly.
 */
package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical drag of list cards, started by the list (long press), never by swipe. Reports the drag
 * start position, each move and the drop position.
 */
public class CardTouchCallback extends ItemTouchHelper.Callback {

    public interface MoveListener {
        void onMove(int from, int to);
    }

    private MoveListener onMoveListener;
    private Listener<Integer> onDragStartListener;
    private Listener<Integer> onDragEndListener;
    private RecyclerView.ViewHolder dragged;

    public void setOnMoveListener(MoveListener listener) {
        onMoveListener = listener;
    }

    public void setOnDragStartListener(Listener<Integer> listener) {
        onDragStartListener = listener;
    }

    public void setOnDragEndListener(Listener<Integer> listener) {
        onDragEndListener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // False leaves starting a drag to an explicit startDrag call on the helper.
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        onMoveListener.onMove(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            dragged = viewHolder;
            onDragStartListener.accept(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Only the holder recorded at drag start reports an end, and clearing it makes a second
        // clearView for that holder report nothing.
        if (dragged == viewHolder) {
            dragged = null;
            onDragEndListener.accept(viewHolder.getAdapterPosition());
        }
    }
}
