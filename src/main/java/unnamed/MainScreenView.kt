/*
 * Declares the calls the main screen's presenter makes on its view. The Moxy annotation on each
 * method decides how its command is kept in MainScreenView$$State's queue for views attached
 * later. AddToEndSingleStrategy keeps only the latest call of a method, and a tagged method keeps
 * only the latest call of its tag. OneExecutionStateStrategy runs a call once and then drops it.
 */
package unnamed

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The main screen: tabs, drawer, pull to refresh (sync), prompts, onboarding stages and the
 * premium views. What describes the screen is kept for a recreated view; what opens a screen runs once.
 */
interface MainScreenView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setRefreshEnabled(isEnabled: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showSyncProgress(show: Boolean)

    /**
     * The tag notification is shared with dismissSnackbar. Changing one tag without the other
     * would let a dismissed notification return on replay.
     */
    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "notification")
    fun showNotification(notificationType: NotificationState.Type2)

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "notification")
    fun dismissSnackbar()

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "syncError")
    fun showError(error: ErrorCommand)

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "syncError")
    fun dismissErrorSnackbar()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onThemeChanged()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showPresentCountDown(secondsLeft: Long)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setFabPromoVisible(visible: Boolean)

    /**
     * Runs once, so recreating the view does not select the old tab again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun selectTab(position: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openSync()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openSettings()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openBurglarSettings()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openFeedback()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openRateApp()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openPurchase()

    /**
     * Runs once and, unlike showError, has no tag, so no dismiss call is paired with it.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSnackbar(error: ErrorCommand)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setRefreshing(isRefreshing: Boolean)

    /**
     * premiumNotification pairs this method with hidePremiumNotification, and the latest of the
     * two wins on replay.
     */
    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "premiumNotification")
    fun showPremiumNotification()

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "premiumNotification")
    fun hidePremiumNotification()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun hidePremiumViews()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showOnboardingStage(stage: Int)
}
