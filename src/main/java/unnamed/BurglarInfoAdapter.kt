/*
 * Shows BurglarRecord rows in a RecyclerView through ListAdapter, which diffs each submitted list
 * against the previous one using BurglarDiffCallback. Rows count as the same record when their ids
 * match, and they are rebound when the records differ by equals. Every view holder is created with
 * the same item-click and delete-click lambdas. On each bind, the holder receives the record at
 * its position from the list last passed to submitList.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

internal class BurglarInfoAdapter(
    recyclerView: RecyclerView,
    private val itemClickListener: (BurglarRecord, View) -> Unit,
    private val deleteClickListener: (BurglarRecord) -> Unit
) : ListAdapter<BurglarRecord, BurglarViewHolder>(BurglarDiffCallback()) {

    override fun onBindViewHolder(
        holder: BurglarViewHolder,
        position: Int
    ) {
        val infoItem = getItem(position)
        holder.bind(infoItem)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BurglarViewHolder =
        BurglarViewHolder(parent, itemClickListener, deleteClickListener)
}

/**
 * Rows are the same record when their ids match.
 */
private class BurglarDiffCallback : DiffUtil.ItemCallback<BurglarRecord>() {
    override fun areItemsTheSame(oldItem: BurglarRecord, newItem: BurglarRecord): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: BurglarRecord, newItem: BurglarRecord): Boolean =
        oldItem == newItem
}
