/*
 * The Moxy view for an undo control and a count display.
 */
package unnamed

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ViewStateActions : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setUndoEnabled(enabled: Boolean)

    /**
     * showCount and reset share the "state" tag, so AddToEndSingleTagStrategy keeps only the
     * latest of the two for replay.
     */
    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "state")
    fun showCount(count: Int)

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "state")
    fun reset()
}
