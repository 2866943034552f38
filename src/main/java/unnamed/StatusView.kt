/*
 * Moxy view for a busy state: the latest setBusy is replayed to a reattached view, and
 * dismissProgress runs only if a view is attached.
 */
package unnamed

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.Skip

interface StatusView : MvpView {
    @AddToEndSingle
    fun setBusy(isBusy: Boolean)

    @Skip
    fun dismissProgress()
}
