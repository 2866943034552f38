/*
 * RecyclerView adapter for FileProperty items. The base class diffs updates using FileProperty's
 * equality and difference functions, and each row's PropertyViewHolder binds the item at its
 * position.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cysavio.secureapp.ui.photos.properties.list.PropertyViewHolder

class PropertyListAdapter constructor(recyclerView: RecyclerView) : DiffListAdapter<FileProperty, PropertyViewHolder>(recyclerView, DiffCallback(
    FileProperty::itemsEqual, FileProperty::collectDifferences
)) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PropertyViewHolder {
        return PropertyViewHolder(parent)
    }

    override fun onBindViewHolder(holder: PropertyViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

}
