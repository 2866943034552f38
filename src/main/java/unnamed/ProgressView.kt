/*
 * Moxy view contract for save and analyze progress. The start and finish calls of each task share
 * a tag, so a reattached view gets only the later call of each pair. showCount keeps its last
 * value, and every other call runs once and is never replayed.
 */
package unnamed

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface ProgressView : MvpView {
    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "save_progress")
    fun onSaveStarted();

    @AddToEndSingle
    fun showCount(count: Int)

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "save_progress")
    fun onSaveFinished()

    @OneExecution
    fun showPercent(percent: Int)

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "analyze_progress")
    fun onAnalyzeStarted()

    @OneExecution
    fun hideProgress()

    @OneExecution
    fun showMessage()

    @OneExecution
    fun showElapsed(value: Long)

    @OneExecution
    fun showResult(result: ImageSource?)

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "analyze_progress")
    fun onAnalyzeFinished()

    @OneExecution
    fun showFiles(files: List<String>)

    @OneExecution
    fun showItem(item: ImageSource?)
}
