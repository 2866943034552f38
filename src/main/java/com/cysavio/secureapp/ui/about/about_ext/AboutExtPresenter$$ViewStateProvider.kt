package com.cysavio.secureapp.ui.about.about_ext

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import unnamed.SettingsViewState

/**
 * Supplies SettingsViewState as the presenter's Moxy view state.
 */
open class `AboutExtPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = SettingsViewState()
}
