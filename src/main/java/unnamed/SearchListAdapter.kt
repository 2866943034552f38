/*
 * An ArrayAdapter of strings whose filter matches typed text as a case-insensitive substring of
 * the full list kept in items. Only the adapter's own list holds the current matches.
 * performFiltering builds the match list, then publishResults clears the adapter, refills it and
 * notifies observers.
 */
package unnamed

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter
import java.util.Locale

/**
 * The adapter gets a copy, so clear() and addAll() in publishResults change only that copy, never
 * allItems.
 */
class SearchListAdapter(context: Context, allItems: List<String>) : ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, ArrayList<String>(allItems)) {

    val items: List<String> = allItems

    private val filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {

            val results = FilterResults()

            // A null or empty constraint shows every item.
            if (constraint == null || constraint.isEmpty()) {
                results.values = items
                results.count = items.size
            } else {

                val locale = Locale.getDefault()
                // Both sides are lowercased with the default locale, e.g. item "Card" matches
                // typed "AR" because "card" contains "ar".
                val constr = constraint.toString().lowercase(locale)

                val filtered = items
                    .filter { it.lowercase(locale).contains(constr, false) }
                    .toMutableList()

                // A single remaining match that already matches the typed text is not suggested
                if (filtered.size == 1 && filtered[0].equals(constr, true)) {
                    filtered.remove(filtered[0])
                }

                results.values = filtered
                results.count = filtered.size
            }
            return results
        }

        override fun convertResultToString(resultItem: Any): CharSequence {
            return resultItem as String
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Filter runs publishResults on the UI thread; the shown list is replaced, and items
            // is left untouched.
            clear()
            results?.let {
                // A zero count, including the case where the exact match was dropped, leaves the
                // list empty.
                if (it.count > 0) {
                    @Suppress("UNCHECKED_CAST")
                    addAll(it.values as List<String>)
                }
            }
            notifyDataSetChanged()
        }
    }

    override fun getFilter(): Filter {
        return filter
    }
}
