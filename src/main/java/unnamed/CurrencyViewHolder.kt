package unnamed

import android.view.ViewGroup
import android.widget.TextView

class CurrencyViewHolder(
        parent: ViewGroup,
        clickListener: UnaryFunction<Alert, EmptyResult>
) : BaseViewHolder(parent, R2.item_currency) {
    private val nameView: TextView=itemView.findViewById(R.id.tv_name)
    private val codeView: TextView=itemView.findViewById(R.id.tv_code)
    private var currency: Alert? = null

    fun bind(currency: Alert, selected: Boolean) {
        this.currency = currency
        nameView.text = currency.name
        codeView.text = currency.code
        // The background is reset on every bind so a recycled row does not keep an old highlight.
        val backgroundId = if (selected) R.color.selected_item_background else android.R.color.transparent
        itemView.background = ContextHelper.getDrawable(context2, backgroundId)
    }

    init {
        // currency!! throws if a click arrives before the first bind.
        itemView.onClick { clickListener(currency!!) }
    }
}
