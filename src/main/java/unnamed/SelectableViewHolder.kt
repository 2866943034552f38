/*
 * Base list row that subclasses draw in selected and enabled states through bindState, with a
 * helper that returns RecyclerView.NO_POSITION.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class SelectableViewHolder(
    parent: ViewGroup,
    itemViewLayoutResId: Int
) : BaseViewHolder(parent, itemViewLayoutResId) {

    protected fun getNoPosition(): Int {
        return RecyclerView.NO_POSITION
    }

    /** The background of a selected row: the theme's highlight colour. */
    protected val selectedColor: Int
        get() = context.colorAttr(android.R.attr.colorControlHighlight)

    abstract fun bindState(selected: Boolean, enabled: Boolean)
}
