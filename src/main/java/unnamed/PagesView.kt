/*
 * Declares the view commands of a pages screen: AddToEndSingle keeps the latest call of each state
 * command for replay to a reattached view, while showMessage runs once only.
 */
package unnamed

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface PagesView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showPageCount(pageCount: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setButtonEnabled(enabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(message: ErrorCommand)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLockEnabled(locked: Boolean)

}
