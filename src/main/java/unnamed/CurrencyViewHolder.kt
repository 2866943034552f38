/*
 * Shows a Currency's name and code, gives the row a highlight background when it is selected, and
 * reports clicks with the bound currency.
 */
package unnamed

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat

class CurrencyViewHolder(
        parent: ViewGroup,
        clickListener: (Currency) -> Unit
) : BaseViewHolder(parent, R2.item_currency) {
    private val nameView: TextView = itemView.findViewById<TextView>(R.id.tv_name)!!
    private val codeView: TextView = itemView.findViewById<TextView>(R.id.tv_code)!!
    private var currency: Currency? = null

    fun bind(currency: Currency, selected: Boolean) {
        this.currency = currency
        nameView.text = currency.name
        codeView.text = currency.code
        val backgroundId = if (selected) R.color.selected_item_background else android.R.color.transparent
        itemView.background = ContextCompat.getDrawable(context, backgroundId)
    }

    init {
        // currency is read at click time, so the listener gets the currently bound currency, and a
        // click before bind throws on the !! assertion.
        itemView.setOnClickListener { clickListener(currency!!) }
    }
}
