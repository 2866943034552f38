package unnamed

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * Every holder is built with the same two listeners. Each holder receives its record only through
 * bind.
 */
internal class BurglarInfoAdapter(
    recyclerView: RecyclerView,
    private val itemClickListener: Combiner<in BurglarRecord, in View, EmptyResult>,
    private val deleteClickListener: UnaryFunction<in BurglarRecord, EmptyResult>
) : DiffListAdapter<BurglarRecord, BurglarViewHolder>(recyclerView, DiffCallback()) {

    override fun onBindViewHolder(
        holder: BurglarViewHolder,
        position: Int
    ) {
        val infoItem = getItem(position)
        holder.bind(infoItem)
    }

    /**
     * All rows share one layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BurglarViewHolder =
        BurglarViewHolder(parent, itemClickListener, deleteClickListener)
}
