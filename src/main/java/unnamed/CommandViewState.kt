package unnamed

import moxy.MvpView
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand

/**
 * Moxy's view-state form in short, for the hand-written view states: each call is recorded as a
 * command under its strategy (replayed to a view that attaches later), then given to the views
 * attached now. Each call site passes its own command class, as the generated code does.
 */
abstract class CommandViewState<V : MvpView> : MvpViewState<V>() {

    protected fun record(command: ViewCommand<V>) {
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(command::apply)
        viewCommands.afterApply(command)
    }
}
