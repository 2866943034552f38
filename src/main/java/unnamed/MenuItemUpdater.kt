package unnamed

import android.view.Menu
import android.view.MenuItem

/**
 * Keeps a change to one menu item (visibility ...) until the menu exists: the last change made
 * before attachTo is applied when the menu is attached, later ones at once.
 */
class MenuItemUpdater {
    private var item: MenuItem? = null
    private var pending: ((MenuItem) -> Unit)? = null

    fun attachTo(menu: Menu, itemId: Int) {
        item = menu.findItem(itemId)
        item?.let { found -> pending?.invoke(found) }
    }

    fun update(change: (MenuItem) -> Unit) {
        pending = change
        item?.let(change)
    }
}
