/*
 * Declares the commands a photo list presenter sends to its Moxy view. The four commands tagged
 * list_state replace one another in the view state, so a reattached view replays only the latest
 * of them. Errors and closing run once and are not replayed.
 */
package unnamed

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface PhotoListView : MvpView {

    @StateStrategyType(OneCommandPerTypeStrategy::class)
    fun showPhotos(photoFiles: List<ContentElement>)

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "list_state")
    fun showEmptyState()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(errorCommand: ErrorCommand)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeScreen()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "list_state")
    fun showProgress()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "list_state")
    fun hideEmptyState()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "list_state")
    fun showMessage(message: ErrorCommand)
}
