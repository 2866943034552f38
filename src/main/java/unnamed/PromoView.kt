/*
 * Declares the commands the special-offer presenter sends to its screen. Each strategy decides
 * whether a command reaches a view that attaches later, and how often.
 */
package unnamed

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The special offer screen (PromoScreenActivity2), as PromoScreenPresenter2 drives it. The
 * strategies are the ones PromoViewState applies.
 */
interface PromoView : MvpView {

    /**
     * Only the newest settings are kept and replayed to a view that attaches later.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun applyRemoteSettings(settings: RemoteSettings)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showPromoteScreenRemainingSeconds(seconds: Long)

    /**
     * Skipped when no view is attached, so opening the purchase screen is never queued or
     * replayed.
     */
    @StateStrategyType(SkipStrategy::class)
    fun startPurchaseScreen(purchase: Product)

    /**
     * Kept until a view attaches, then shown once and dropped.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(error: ErrorCommand)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showSubscriptionPrice(price: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeScreen()
}
