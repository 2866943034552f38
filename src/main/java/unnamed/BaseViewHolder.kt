/*
 * A base RecyclerView holder that inflates the given layout into the parent without attaching it.
 * It gives subclasses shortcuts to the item view's context and resources.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(parent: ViewGroup, itemViewLayoutResId: Int) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(itemViewLayoutResId, parent, false)) {

    protected val context: Context
        get() = itemView.context

    protected val resources: Resources
        get() = context.resources

    /**
     * A hook for subclasses. It does nothing here.
     */
    open fun unbind() {}
}
