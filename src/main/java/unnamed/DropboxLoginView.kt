package unnamed

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The Dropbox login dialog: one message line (prompt, logging in or an error), the start of the
 * Dropbox authorization, and closing on success.
 */
interface DropboxLoginView : MvpView {

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "message")
    fun showLoginPrompt()

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "message")
    fun showProgress()

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "message")
    fun showError(it: ErrorCommand)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun startAuthorization()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun onLoginSuccess()
}
