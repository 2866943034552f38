package com.cysavio.secureapp.ui.discount_card.list

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import unnamed.ShowViewCommands

// Moxy finds this class by the presenter's name plus "$$ViewStateProvider"
class `DiscountCardListPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call creates a new ShowViewCommands as this presenter's view state.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return ShowViewCommands()
    }
}
