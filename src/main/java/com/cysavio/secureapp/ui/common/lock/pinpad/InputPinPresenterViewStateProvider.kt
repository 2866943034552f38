/*
 * Supplies the Moxy view state for InputPinPresenter by returning a new InputPinViewState on each
 * call.
 */
package com.cysavio.secureapp.ui.common.lock.pinpad

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import unnamed.InputPinViewState

class `InputPinPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return InputPinViewState()
    }
}
