/*
 * Shows currency rows and header rows through RecyclerView's ListAdapter, which compares lists
 * with CurrencyDiffCallback. The class of each item picks its view type, and the view type picks
 * its holder. A currency row is marked selected when its code equals the selectedCurrency given at
 * construction, and clicks on it go to onItemClickListener.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

class CurrencyListAdapter(
    private val selectedCurrency: String?,
    private val onItemClickListener: (Currency) -> Unit
) : ListAdapter<BaseViewModel, RecyclerView.ViewHolder>(CurrencyDiffCallback()) {

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is CurrencyListItem -> VIEW_TYPE_CURRENCY
        is EmptyViewModel -> VIEW_TYPE_EMPTY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Each currency holder gets the click callback when it is created, not when it is
            // bound.
            VIEW_TYPE_CURRENCY -> CurrencyViewHolder(parent, onItemClickListener)
            // EmptyViewModel items use HeaderViewHolder, whose title is set without any data from
            // the item.
            VIEW_TYPE_EMPTY -> HeaderViewHolder(parent)
            else -> throw IllegalStateException("unexpected view type" + viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CurrencyViewHolder -> {
                val item = getItem(position) as CurrencyListItem
                // Only the row whose code equals selectedCurrency is marked; a null
                // selectedCurrency matches no currency with a non-null code.
                holder.bind(item.currency, item.currency.code == selectedCurrency)
            }

            is HeaderViewHolder -> holder.setTitle()
        }
    }

    fun submitCurrencies(currencies: List<BaseViewModel>) {
        // submitList compares the new list with the current one and applies only the rows that
        // differ.
        submitList(currencies)
    }

    companion object {
        /**
         * These numbers only link item classes to holders in the two methods above.
         */
        private const val VIEW_TYPE_CURRENCY = 2
        private const val VIEW_TYPE_EMPTY = 1
    }
}
