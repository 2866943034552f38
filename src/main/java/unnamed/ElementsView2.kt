/*
 * Moxy view that shows whether file sync runs only over Wi-Fi; AddToEndSingleTag keeps only the
 * latest call to replay when the view reattaches.
 */
package unnamed

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ElementsView2 : MvpView {
    @StateStrategyType(AddToEndSingleTagStrategy::class)
    fun showSyncFileWifiSetting(syncOnlyByWifi: Boolean)
}
