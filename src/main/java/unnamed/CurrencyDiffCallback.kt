package unnamed

import androidx.recyclerview.widget.DiffUtil

/**
 * Currency rows are the same row when their codes match; the separator is one row.
 */
class CurrencyDiffCallback : DiffUtil.ItemCallback<BaseViewModel>() {

    override fun areItemsTheSame(oldItem: BaseViewModel, newItem: BaseViewModel): Boolean =
        if (oldItem is CurrencyListItem && newItem is CurrencyListItem) {
            oldItem.currency.code == newItem.currency.code
        } else {
            oldItem.javaClass == newItem.javaClass
        }

    override fun areContentsTheSame(oldItem: BaseViewModel, newItem: BaseViewModel): Boolean =
        oldItem == newItem || (oldItem is EmptyViewModel && newItem is EmptyViewModel)
}
