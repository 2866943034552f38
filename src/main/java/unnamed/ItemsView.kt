package unnamed

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

/**
 * The scanned pages screen: the pages, the removal of one, and the end when none is left.
 */
interface ItemsView : MvpView {
    @AddToEndSingle
    fun showItems(images: List<ImageSource>)

    /** The page at [index] was removed. */
    @OneExecution
    fun showCount(index: Int)

    @OneExecution
    fun showEmptyState()
}
