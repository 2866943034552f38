package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class SelectableViewHolder(
    parent: ViewGroup,
    itemViewLayoutResId: Int
) : BaseViewHolder(parent, itemViewLayoutResId) {

    /**
     * Returns RecyclerView.NO_POSITION, the -1 value meaning the holder has no adapter position.
     */
    protected fun getNoPosition(): Int {
        return RecyclerView.NO_POSITION
    }

    /**
     * Selection and enabled state are always applied together in one call.
     */
    abstract fun bindState(selected: Boolean, enabled: Boolean)
}
