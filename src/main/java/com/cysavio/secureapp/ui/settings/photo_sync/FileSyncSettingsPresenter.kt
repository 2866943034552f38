/*
 * Connects the Wi-Fi-only sync setting to the view. On first attach it subscribes to the
 * interactor's observable and forwards every emitted value to showSyncFileWifiSetting.
 * setSyncOnlyByWifi only writes the new value, so the view updates through that subscription.
 */
package com.cysavio.secureapp.ui.settings.photo_sync

import com.cysavio.secureapp.ui.common.moxy.AppPresenter
import io.reactivex.Scheduler
import moxy.InjectViewState
import unnamed.ElementsView2
import unnamed.ErrorParser
import unnamed.SubscriptionViewModel

@InjectViewState
class FileSyncSettingsPresenter(
    private val interactor: SubscriptionViewModel,
    uiScheduler: Scheduler,
    errorParser: ErrorParser
) : AppPresenter<ElementsView2>(uiScheduler, errorParser) {

    private fun observeSyncByWifi() {
        interactor.syncByWifiEnabledObservable.subscribeObservable(viewState::showSyncFileWifiSetting)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        observeSyncByWifi()
    }

    fun setSyncOnlyByWifi(syncOnlyByWifi: Boolean) {
        interactor.setEnabled(syncOnlyByWifi)
    }
}
