package com.cysavio.secureapp.ui.settings.burglar_photo

import com.cysavio.secureapp.ui.common.moxy.AppPresenter
import moxy.InjectViewState
import unnamed.BurglarPhotoSettingsView
import unnamed.BurglarRecord
import unnamed.ErrorParser
import unnamed.PinInteractor
import unnamed.PromptPresenter
import unnamed.SecurityRecordsInteractor
import unnamed.kx2

@InjectViewState
class BurglarPhotoSettingsPresenter(
    private val interactor: PinInteractor,
    private val securityInteractor: SecurityRecordsInteractor,
    private val offerNotificationInteractor: PromptPresenter,
    uiScheduler: kx2,
    errorParser: ErrorParser
) : AppPresenter<BurglarPhotoSettingsView>(uiScheduler, errorParser) {

    private fun observeBurglarInfoList() {
        observe(securityInteractor.records, viewState::showBurglarInfoList)
    }

    private fun observeBurglarPhotoEnabled() {
        observe(interactor.burglarPhotoEnabledObservable, viewState::showBurglarPhotoEnabled)
    }

    /**
     * Turns the feature off without a dialog only when it is already on and enabled is true. Every
     * other case asks the view for the confirmation dialog. Turning it on happens only through
     * enableBurglarPhoto.
     */
    fun onPhotoToggled(enabled: Boolean) {
        if (interactor.isBurglarPhotoEnabled && enabled) {
            interactor.isBurglarPhotoEnabled = false
            return
        }

        viewState.showEnableDialog()
    }

    /**
     * Called once the dialog is confirmed. The view is updated here directly, and also through the
     * enabled observable.
     */
    fun enableBurglarPhoto() {
        interactor.isBurglarPhotoEnabled = true
        viewState.showBurglarPhotoEnabled(true)
    }

    fun loadBurglarInfo() {
        execute(securityInteractor.clearRecords(), this::onDefaultError)
    }

    fun addBurglarInfo(burglarInfo: BurglarRecord) {
        execute(securityInteractor.saveRecord(burglarInfo), this::onDefaultError)
    }

    /**
     * Runs once per presenter, so each observer is registered only once even when the view is
     * attached again.
     */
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
