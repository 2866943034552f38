/*
 * Gives Moxy the view state for PromoteScreenPresenter, a new MainFlowViewState on every
 * getViewState call.
 */
package com.cysavio.secureapp.ui.start.promote

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import unnamed.MainFlowViewState

open class `PromoteScreenPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = MainFlowViewState()
}
