package unnamed

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The vault search screen: the files found, what the screen shows over them (the "result_state"
 * commands replace each other), and one-off messages and share paths.
 */
interface PhotoSearchView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showItems(items: List<ContentElement>)

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "result_state")
    fun setRefreshing(hasQuery: Boolean)

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "result_state")
    fun showLoading()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "result_state")
    fun showErrorMessage(errorCommand: ErrorCommand)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(errorCommand: ErrorCommand)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSelectedPaths(paths: List<String>)
}
