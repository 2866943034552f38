/*
 * Presenter for the promo screen that wires subscription, price and remote-settings streams into
 * PromoView once, when the first view attaches. The subscription streams are subscribed before
 * refreshSubscription is requested. An active subscription closes the screen. The price and
 * countdown streams send their errors through errorParser to viewState.showError. The buy action
 * hands the injected purchaseItem to the view, which starts the purchase flow.
 */
package com.cysavio.secureapp.ui.promote

import com.cysavio.secureapp.ui.common.moxy.AppPresenter
import moxy.InjectViewState
import unnamed.AnalyticsLogger
import unnamed.BiometricUnlock
import unnamed.ErrorParser
import unnamed.Product
import unnamed.PromoView
import unnamed.RemoteSettingsSync
import io.reactivex.Scheduler

@InjectViewState
class PromoScreenPresenter2(
    private val subscriptionInteractor: BiometricUnlock,
    private val purchaseItem: Product,
    private val remoteSettingsInteractor: RemoteSettingsSync,
    private val analytics: AnalyticsLogger,
    uiScheduler: Scheduler,
    errorParser: ErrorParser
) : AppPresenter<PromoView>(uiScheduler, errorParser) {

    /**
     * The order is subscriptions first, then the refresh call, then the analytics event, so the
     * streams are in place before refreshSubscription runs.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        observeSubscription()
        loadSubscriptionPrice()
        observeRemoteSettings()

        subscriptionInteractor.refreshSubscription()

        analytics.logEvent("present_screen_button_click")
    }

    private fun loadSubscriptionPrice() {
        subscriptionInteractor.getProductPrice(purchaseItem).subscribeMaybe(
            viewState::showSubscriptionPrice,
            ::onDefaultError
        )
    }

    private fun onDefaultError(error: Throwable) {
        val errorCommand = errorParser.parseError(error)
        viewState.showError(errorCommand)
    }

    private fun observeSubscription() {
        subscriptionInteractor.observeAvailable().subscribeObservable(::onSubscriptionStateReceived)

        // startWith(0L) pushes 0 to the view before the interactor's first value. The analytics
        // event fires only when this subscription is cancelled downstream.
        subscriptionInteractor.promoteScreenRemainingSeconds()
            .doOnCancel {
                analytics.logEvent("present_screen_purchase_cancelled")
            }
            .startWith(0L)
            .subscribeSingle(viewState::showPromoteScreenRemainingSeconds, ::onDefaultError)
    }

    private fun observeRemoteSettings() {
        remoteSettingsInteractor.observeRemoteControl().subscribeObservable(viewState::applyRemoteSettings)
    }

    // An active subscription makes the promo screen unnecessary
    private fun onSubscriptionStateReceived(subscribed: Boolean) {
        if (subscribed) viewState.closeScreen()
    }

    fun onBuyClicked() = viewState.startPurchaseScreen(purchaseItem)
}
