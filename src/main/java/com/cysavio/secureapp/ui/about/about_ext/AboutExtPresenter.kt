package com.cysavio.secureapp.ui.about.about_ext

import com.cysavio.secureapp.ui.common.moxy.AppPresenter
import unnamed.BiometricUnlock
import unnamed.ErrorParser
import unnamed.SettingsViewState
import unnamed.kx2

class AboutExtPresenter(private val subscriptionInteractor: BiometricUnlock,
                        uiScheduler: kx2,
                        errorParser: ErrorParser)
    : AppPresenter<SettingsViewState>(uiScheduler, errorParser) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Premium button visibility follows every subscription change.
        subscribeOnUi(
            subscriptionInteractor.subscriptionEnabledObservable,
            viewState::showPremiumButton
        )
    }

    /**
     * Only forwards to the view; the theme switch happens in dismissProgress.
     */
    fun toggleTheme() {
        viewState.dismissProgress()
    }
}
