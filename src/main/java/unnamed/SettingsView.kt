package unnamed

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The about hub (AboutExtActivity), as AboutExtPresenter drives it. The strategies are the ones
 * SettingsViewState applies.
 */
interface SettingsView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showPremiumButton(subscriptionEnabled: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun switchNightMode()
}
