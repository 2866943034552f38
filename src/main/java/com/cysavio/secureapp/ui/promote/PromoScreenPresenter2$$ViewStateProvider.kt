package com.cysavio.secureapp.ui.promote

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import unnamed.PromoViewState

/**
 * Moxy view-state provider for PromoScreenPresenter2: its view commands go through PromoViewState.
 */
open class `PromoScreenPresenter2$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = PromoViewState()
}
