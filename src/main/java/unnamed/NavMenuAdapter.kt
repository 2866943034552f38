/*
 * Shows navigation menu entries in a RecyclerView from a submitted list, with ListAdapter diffing
 * old and new lists through NavMenuDiffCallback. Every row is a NavMenuItemViewHolder that gets
 * the shared click listener, whose int argument comes from that holder.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.cysavio.secureapp.ui.common.main.NavMenuItemViewHolder

class NavMenuAdapter(private val itemClickListener: (Int) -> Unit) :
    ListAdapter<NavMenuItem, NavMenuItemViewHolder>(
        NavMenuDiffCallback()
    ) {

    override fun onBindViewHolder(holder: NavMenuItemViewHolder, position: Int) {
        // getItem reads the list most recently passed to submitList.
        val navMenuItem = getItem(position) as NavMenuItem
        holder.bind(navMenuItem)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NavMenuItemViewHolder {
        // There is a single view type, so viewType is ignored and every holder gets the same
        // listener.
        return NavMenuItemViewHolder(parent, itemClickListener)
    }

    class NavMenuDiffCallback : DiffUtil.ItemCallback<NavMenuItem>() {
        override fun areItemsTheSame(oldItem: NavMenuItem, newItem: NavMenuItem): Boolean {
            // Identity rests on id alone, so an entry with the same id but a new title is rebound
            // in place rather than removed and inserted.
            return oldItem.id == newItem.id
        }

        /**
         * Any change in title, icon, selection or badge, for example a badge going from 2 to 3,
         * rebinds that row.
         */
        override fun areContentsTheSame(oldItem: NavMenuItem, newItem: NavMenuItem): Boolean {
            return oldItem.titleRes == newItem.titleRes
                    && oldItem.iconRes == newItem.iconRes
                    && oldItem.isSelected == newItem.isSelected
                    && oldItem.badge == newItem.badge
        }
    }
}
