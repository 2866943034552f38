/*
 * Moxy view contract for a list screen. Loading, error and refreshing calls share the list_state
 * tag under one strategy. Messages and selected paths use OneExecutionStateStrategy, so they are
 * delivered once and not replayed to a reattached view.
 */
package unnamed

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ListView : MvpView {
    @StateStrategyType(OneCommandPerTypeStrategy::class)
    fun showItems(items: List<ContentElement>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(message: ErrorCommand)

    @StateStrategyType(SingleStateStrategy::class, tag = "list_state")
    fun showLoading()

    @StateStrategyType(SingleStateStrategy::class, tag = "list_state")
    fun showErrorMessage(error: ErrorCommand)

    @StateStrategyType(SingleStateStrategy::class, tag = "list_state")
    fun setRefreshing(refreshing: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSelectedPaths(paths: List<String>)
}
