package com.cysavio.secureapp.ui.about.about_ext

import com.cysavio.secureapp.ui.common.moxy.AppPresenter
import unnamed.BiometricUnlock
import unnamed.ErrorParser
import io.reactivex.Scheduler
import unnamed.SettingsView

class AboutExtPresenter(private val subscriptionInteractor: BiometricUnlock,
                        uiScheduler: Scheduler,
                        errorParser: ErrorParser)
    : AppPresenter<SettingsView>(uiScheduler, errorParser) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Premium button visibility follows every subscription change.
        subscriptionInteractor.observeAvailable().subscribeObservable(viewState::showPremiumButton)
    }

    /**
     * Only forwards to the view; the theme switch happens in switchNightMode.
     */
    fun toggleTheme() {
        viewState.switchNightMode()
    }
}
