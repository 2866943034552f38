/*
 * Declares the Moxy view contract for the container screen. Each command's strategy decides
 * whether it is replayed when a view reattaches.
 */
package unnamed

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ContainerView : MvpView {
    /**
     * AddToEndSingle keeps only the latest call in the view state, so a reattached view gets the
     * current list once.
     */
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showItemList(element: PhotoElement)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showItemAction(command: ErrorCommand)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun goBack()
}
