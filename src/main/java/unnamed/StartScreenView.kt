/*
 * The three status calls share the tag status, so a new status replaces the queued one and a
 * recreated view sees only the latest. The two route calls run once and are not replayed.
 */
package unnamed

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The start screen: one status line (initializing, erasing or an error), then a route onward.
 */
interface StartScreenView : MvpView {

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "status")
    fun showInitializing()

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "status")
    fun showErasingData()

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "status")
    fun showError(it: ErrorCommand)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun openMainScreen()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun openPromoteScreen()
}
