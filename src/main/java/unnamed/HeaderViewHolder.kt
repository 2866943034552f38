package unnamed

import android.view.ViewGroup
import android.widget.TextView

/**
 * The separator row of the currency list: the title of the full list after the recent ones.
 */
class HeaderViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.item_currency_header) {

    fun setTitle() {
        (itemView as TextView).setText(R.string.currency_all)
    }
}
