package unnamed

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The burglar photo settings screen: the records, the setting and the camera permission prompt.
 */
interface BurglarPhotoSettingsView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showRecords(list: List<BurglarRecord>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setPhotoEnabled(enabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun requestPermission()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(errorCommand: ErrorCommand)
}
