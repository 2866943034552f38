/*
 * Binds discount cards to CardViewHolder2 rows, and ListAdapter diffs each submitted list in the
 * background. Two cards are the same row when their ids match. A change in title or front image
 * makes the new card the change payload, so the row gets a partial bind, while a card that changed
 * only in other fields counts as unchanged and is not rebound.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The discount cards' grid. The list handed to submitItems is shown as it is, so moves made in it
 * while dragging show at once (notifyItemMoved).
 */
class DiscountCardAdapter(
    recyclerView: RecyclerView,
    private val onClickListener: (DiscountCard) -> Unit,
    private val onLongClickListener: (DiscountCard) -> Unit,
    private val onShareClickListener: (DiscountCard) -> Unit,
    private val onStartDragListener: (CardViewHolder2) -> Unit,
    private val onNoInetErrorListener: () -> Unit
) : DiffListAdapter<DiscountCard, CardViewHolder2>(recyclerView, DiffCallback({ first, second -> first.id == second.id },
    { first, second -> if (first.title == second.title && first.frontImageId == second.frontImageId) emptyList() else listOf(second) })) {

    fun submitItems(items: List<DiscountCard>) {
        submitList(items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder2 =
        CardViewHolder2(LayoutInflater.from(parent.context), parent, onClickListener, onLongClickListener,
            onShareClickListener, onStartDragListener, onNoInetErrorListener)

    override fun onBindViewHolder(holder: CardViewHolder2, position: Int) {
        holder.bind2(getItem(position))
    }

    // RecyclerView calls this form for every bind, with an empty payload list for a full bind, so
    // bindWithPayloads handles both cases; a retitled card arrives as payloads [[newCard]].
    override fun onBindViewHolder(holder: CardViewHolder2, position: Int, payloads: List<Any>) {
        holder.bindWithPayloads(getItem(position), payloads)
    }
}
