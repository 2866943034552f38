/*
 * Declares the commands a Moxy presenter sends to its view. Each strategy annotation tells the
 * Moxy view state whether a command is kept and replayed when a view attaches again.
 */
package unnamed

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface AuthViewActions : MvpView {

    /**
     * AddToEndSingleStrategy keeps only the latest call of this method in the replay queue.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showItem(appInfo: AppInfo)

    @StateStrategyType(OneCommandPerTypeStrategy::class)
    fun showItems(list: List<AppInfo>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showControls(enabled: Boolean, animated: Boolean)

    /**
     * Runs once and is then dropped, so a recreated view does not show the same status again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showStatus(error: ErrorCommand)
}
