package unnamed

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Item identity and content changes of a list, from two functions: whether two items are the
 * same item, and which of its fields changed (the change payload; empty when nothing changed).
 */
class DiffCallback<T : Any>(
    private val areEquivalent: (T, T) -> Boolean = { first, second -> first == second },
    private val findDifferences: (T, T) -> List<Any?>? = { _, _ -> emptyList() }
) : DiffUtil.ItemCallback<T>() {

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = areEquivalent(oldItem, newItem)

    /** No list of differences (null) means the items cannot be compared: a full rebind. */
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = findDifferences(oldItem, newItem)?.isEmpty() == true

    override fun getChangePayload(oldItem: T, newItem: T): Any? = findDifferences(oldItem, newItem)
}

/**
 * A RecyclerView adapter whose list is replaced whole by submitList and diffed in the background.
 */
abstract class DiffListAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    recyclerView: RecyclerView,
    diffCallback: DiffCallback<T>
) : ListAdapter<T, VH>(diffCallback) {

    public override fun getItem(position: Int): T = super.getItem(position)
}
