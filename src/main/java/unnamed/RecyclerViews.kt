package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the list's last items clear of a bar drawn over its bottom: the bottom padding follows the
 * bar's height.
 */
fun RecyclerView.addPadding(bar: View) {
    val basePadding = paddingBottom
    bar.addOnLayoutChangeListener { _, _, top, _, bottom, _, _, _, _ ->
        val padding = basePadding + (bottom - top)
        if (paddingBottom != padding) setPadding(paddingLeft, paddingTop, paddingRight, padding)
    }
}

fun RecyclerView.scrollToItem(position: Int) {
    if (position < (adapter?.itemCount ?: 0)) scrollToPosition(position)
}
