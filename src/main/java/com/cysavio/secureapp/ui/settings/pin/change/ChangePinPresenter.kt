/*
 * Runs a two-step PIN change where the first submit stores the new PIN and the second must match
 * it. A match calls setupPin with the old PIN; success shows loading and failure shows the parsed
 * error. It also watches the lock state from PinUnlockFlow and shows loading when the PIN goes
 * from active to inactive.
 */
package com.cysavio.secureapp.ui.settings.pin.change

import com.cysavio.secureapp.ui.common.moxy.AppPresenter
import io.reactivex.Scheduler
import moxy.InjectViewState
import unnamed.ErrorParser
import unnamed.PinInputView2
import unnamed.PinInteractor
import unnamed.PinUnlockFlow
import unnamed.StringUtil

@InjectViewState
class ChangePinPresenter(
    private val lockInteractor: PinUnlockFlow,
    private val settingsInteractor: PinInteractor,
    uiScheduler: Scheduler,
    errorParser: ErrorParser
) : AppPresenter<PinInputView2>(uiScheduler, errorParser) {

    /**
     * Null means the first entry is still awaited; resetPin sets it back to null.
     */
    private var pinCode: String? = null
    private var pinActive = false

    private fun setPinCode(pin: String) {
        pinCode = pin
        viewState.showPinSetup()
    }

    private fun onPinActiveStateReceived(pinActive: Boolean) {
        // Only a true-to-false change shows loading; because the field starts false, an initial
        // false emission does nothing.
        if (this.pinActive && !pinActive) {
            viewState.showLoading()
        }
        this.pinActive = pinActive
    }

    private fun onPinChangeSuccess() {
        viewState.showLoading()
    }

    private fun onPinChangingError(error: Throwable) {
        val errorParsed = errorParser.parseError(error)
        viewState.showEntry(errorParsed)
    }

    private fun verifyAndChangePin(oldPin: String?, pinCodeVerify: String) {
        // On mismatch pinCode is kept, so the next submit is compared against the same first entry
        // again.
        if (!StringUtil.areEqual(pinCode, pinCodeVerify)) {
            viewState.hideProgress()
            return
        }

        viewState.setPinVisible(true)
        settingsInteractor.setupPin(oldPin, pinCodeVerify)
            .observeOn(uiScheduler)
            .doOnTerminate { viewState.setPinVisible(false) }
            .subscribe(
                { onPinChangeSuccess() },
                { onPinChangingError(it) }
            )
            .addDisposable()
    }

    // The first entry is kept, the second one has to match it
    fun submitPin(oldPin: String?, pin: String) {
        if (pinCode == null) {
            setPinCode(pin)
        } else {
            verifyAndChangePin(oldPin, pin)
        }
    }
    
    fun showErrorMessage(remainingAttempts: Int) {
        viewState.showPinInput()
        viewState.showAttempts(remainingAttempts)
    }

    /**
     * Returns to the first-entry state and repeats the two view calls made on first attach.
     */
    fun resetPin() {
        pinCode = null
        viewState.showPinError()
        viewState.showSuccess()
    }

    override fun onDestroy() {
        super.onDestroy()
        getDisposables().dispose()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showPinError()
        viewState.showSuccess()
        observePinActive()
    }

    private fun observePinActive() {
        lockInteractor.observeLocked().subscribeObservable(this::onPinActiveStateReceived)
    }
}
