/*
 * Declares the commands a Moxy presenter sends to a screen that shows a DiscountCard; each
 * annotation picks the view-state strategy Moxy applies to that command.
 */
package unnamed

import moxy.MvpView
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.OneExecution
import moxy.viewstate.strategy.alias.Skip

interface ElementsView : MvpView {
    @StateStrategyType(value = SingleStateStrategy::class, tag ="loading_state" )
    fun showItems(item: DiscountCard)
    /**
     * Skip means Moxy keeps no record of the command, so a view that attaches later never receives
     * it.
     */
    @Skip
    fun showEmpty()
    /**
     * OneExecution runs the command once on the attached view and does not replay it when the view
     * reattaches.
     */
    @OneExecution
    fun showError(errorCommand: ErrorCommand)
    @OneExecution
    fun showItemUpdated(item: DiscountCard)
    @Skip
    fun hideProgress()
    @StateStrategyType(value = SingleStateStrategy::class, tag ="delete_state" )
    fun showDeleteDialog()
    @OneExecution
    fun showMessage()

    @StateStrategyType(value = SingleStateStrategy::class, tag ="loading_state" )
    fun showLoading()
    @StateStrategyType(value = SingleStateStrategy::class, tag ="loading_state" )
    fun showLoadingError(errorCommand: ErrorCommand?)
}
