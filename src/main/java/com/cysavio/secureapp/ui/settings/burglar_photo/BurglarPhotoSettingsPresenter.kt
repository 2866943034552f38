/*
 * Drives the burglar photo settings screen. On the first view attach it subscribes the view to the
 * stored records and to the photo-enabled flag, and it clears the photo state of the prompt
 * presenter. A toggle either switches the feature off directly or asks the view for permission.
 * The feature is switched on only when the view later calls enableBurglarPhoto. Record operations
 * on the security interactor report their failures to the view through onDefaultError.
 */
package com.cysavio.secureapp.ui.settings.burglar_photo

import com.cysavio.secureapp.ui.common.moxy.AppPresenter
import io.reactivex.Scheduler
import moxy.InjectViewState
import unnamed.BurglarPhotoSettingsView
import unnamed.BurglarRecord
import unnamed.ErrorParser
import unnamed.PinInteractor
import unnamed.PromptPresenter
import unnamed.SecurityRecordsInteractor

@InjectViewState
class BurglarPhotoSettingsPresenter(
    private val interactor: PinInteractor,
    private val securityInteractor: SecurityRecordsInteractor,
    private val offerNotificationInteractor: PromptPresenter,
    uiScheduler: Scheduler,
    errorParser: ErrorParser
) : AppPresenter<BurglarPhotoSettingsView>(uiScheduler, errorParser) {

    private fun observeBurglarInfoList() {
        securityInteractor.records.subscribeObservable(viewState::showRecords)
    }

    private fun observeBurglarPhotoEnabled() {
        interactor.burglarPhotoEnabledObservable.subscribeObservable(viewState::setPhotoEnabled)
    }

    /**
     * The feature is switched off here only when it is already enabled and enabled is true. Every
     * other call, including one with enabled false, goes to a permission request.
     */
    fun onPhotoToggled(enabled: Boolean) {
        if (interactor.isBurglarPhotoEnabled && enabled) {
            interactor.isBurglarPhotoEnabled = false
            return
        }

        viewState.requestPermission()
    }

    fun enableBurglarPhoto() {
        interactor.isBurglarPhotoEnabled = true
        viewState.setPhotoEnabled(true)
    }

    fun loadBurglarInfo() {
        securityInteractor.clearRecords().subscribeCompletable(this::onDefaultError)
    }

    fun addBurglarInfo(burglarInfo: BurglarRecord) {
        securityInteractor.deleteRecord(burglarInfo).subscribeCompletable(this::onDefaultError)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        observeBurglarInfoList()
        observeBurglarPhotoEnabled()
        offerNotificationInteractor.clearPhotoState()
    }

    private fun onDefaultError(throwable: Throwable) {
        viewState.showError(errorParser.parseError(throwable))
    }
}
