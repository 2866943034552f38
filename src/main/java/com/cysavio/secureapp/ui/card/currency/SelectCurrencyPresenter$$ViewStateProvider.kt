/*
 * Gives Moxy the SelectCurrencyViewState that records view commands and replays them to this
 * presenter's view.
 */
package com.cysavio.secureapp.ui.card.currency

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import unnamed.SelectCurrencyViewState

class `SelectCurrencyPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return SelectCurrencyViewState()
    }
}
