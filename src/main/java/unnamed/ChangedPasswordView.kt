package unnamed

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The screen that shows the new master password once it is changed.
 */
interface ChangedPasswordView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setPasswordVisible(visible: Boolean)
}
