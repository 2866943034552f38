/*
 * Moxy view contract for a loading screen. showLoading and hideLoading run once and are not
 * replayed. The latest showItems result is kept and replayed when a view reattaches.
 */
package unnamed

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface LoadingView : MvpView {

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showLoading()

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showItems(loadingResult: ActionMessage)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun hideLoading()
}
