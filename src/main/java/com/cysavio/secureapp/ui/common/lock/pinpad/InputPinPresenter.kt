package com.cysavio.secureapp.ui.common.lock.pinpad

import com.cysavio.secureapp.ui.common.moxy.AppPresenter
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import moxy.InjectViewState
import unnamed.ErrorParser
import unnamed.InputPinView
import unnamed.PinInteractor
import unnamed.PinUnlockFlow
import unnamed.SecurityRecordsInteractor
import unnamed.disposeFrom
import unnamed.kx2
import unnamed.vw
import unnamed.zi0

@InjectViewState
class InputPinPresenter(
    private val lockInteractor: PinUnlockFlow,
    private val settingsInteractor: PinInteractor,
    private val securityInteractor: SecurityRecordsInteractor,
    scheduler: kx2,
    errorParser: ErrorParser
) : AppPresenter<InputPinView>(scheduler, errorParser) {

    private var pinReplySubscription: zi0? = null
    private val enteredPinBuilder = StringBuilder()
    private var requiredPinLength: Int = 0

    private var isPinError: Boolean = false
    private var failureSubscription: zi0? = null

    private var remainingAttempts: Int = 0
    private var retryLimitEnabled: Boolean = false
    private var isBlocked: Boolean = false
    private var emergencyEnabled: Boolean = false


    private fun clearPinError() {
        isPinError = false
        viewState.clearPin()
        viewState.refreshPinView()
    }

    /**
     * Called once per presenter, so the counts read here stay in place after the view is
     * recreated.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.setLoading(false)
        viewState.clearPin()
        // remainingAttempts is raised by one on each counted rejection in onDigitEntered and saved
        // back through updateAttemptCount.
        remainingAttempts = lockInteractor.getRetryLimit()
        viewState.updateFailedAttempts(remainingAttempts)
        // This sets the PIN length; at 0 every digit is dropped by the length check in
        // onDigitEntered.
        requiredPinLength = lockInteractor.getAttemptCount()
        viewState.setPinLength(requiredPinLength)
        subscribeToMasterPasswordFlag()
        subscribeToAuthUpdates()
        if (settingsInteractor.isEmergencyAllowed())
            viewState.showEmergencyOption()
    }

    private fun onUnlockFailed() {
        viewState.showPasswordRequired()
    }

    private fun startEmergencyLock() {
        if (emergencyEnabled) {
            viewState.showEmergencyLock()
        } else {
            isBlocked = true
            subscriptions.a(
                lockInteractor.emergencyLock()
                    .s(scheduler)
                    .i { isBlocked = false }
                    .z(viewState::hideProgress, { e -> onError(e) })
            )
        }
    }


    private fun showFingerprintIfAvailable() {
        // The prompt appears only when a PIN exists, the lock reports unlocked and a cipher is
        // available; otherwise the pin pad is shown.
        if (lockInteractor.hasPin() && lockInteractor.isUnlocked()) {
            lockInteractor.getCipher()?.let { cipher ->
                viewState.showFingerprintPrompt(cipher)
                return
            }
        }
        viewState.showPinPad()
    }

    private fun subscribeToMasterPasswordFlag() {
        subscribeSingle(
            lockInteractor.isMasterPasswordSet().onErrorReturnItem(true),
            { viewState.setCardMode(!it) },
            errorParser::logUnexpected
        )
    }

    private fun onError(throwable: Throwable) {
        viewState.showError(errorParser.parse(throwable))
    }

    // Fingerprint Unlock

    fun unlockWithFingerprint(cipher: Cipher?) {
        subscribeCompletable(
            lockInteractor.unlockWithFingerprint(cipher),
            this::onFingerprintAuthSuccess,
            this::onFingerprintAuthError
        )
    }

    private fun onFingerprintAuthError(throwable: Throwable) {
        viewState.showErrorMessage(errorParser.parse(throwable).message())
    }

    private fun onFingerprintAuthSuccess() {
        viewState.showFingerprintSuccess()
        resetPinView()
    }

    private fun resetPinView() {
        viewState.showPinAccepted()
        viewState.refreshPinView()
    }

    // PIN Unlock
    private fun subscribeToAuthUpdates() {
        subscribeObservable(
            lockInteractor.lockObservable()
                .distinctUntilChanged(),
            this::onLockStateChanged
        )
    }

    private fun onLockStateChanged(unlocked: Boolean) {
        if (unlocked) {
            enteredPinBuilder.setLength(0)
            viewState.refreshPinView()
            showFingerprintIfAvailable()
        }
    }

    private fun showUnlockError(e: Throwable) {
        viewState.showUnlockError(errorParser.parse(e))
    }

    fun unlockWithPin(pinCode: String?) {
        // Drops any earlier unlock request before starting a new one.
        pinReplySubscription.disposeFrom(subscriptions)

        viewState.setLoading(true)

        pinReplySubscription = lockInteractor.lockPin(pinCode)
            .s(scheduler)
            .i { viewState.setLoading(false) }
            .z(
                { onUnlockFailed() },
                { err -> showUnlockError(err) }
            )

        subscriptions.a(pinReplySubscription!!)
    }

    fun onDigitEntered(char: Char) {

        if (isBlocked)
            return

        // A digit typed while the rejection shows cancels the one-second clear and clears at once.
        // failureSubscription is always set whenever isPinError is true.
        if (isPinError) {
            failureSubscription!!.g()
            clearPinError()
        }

        // Digits past the PIN length are ignored.
        if (enteredPinBuilder.length >= requiredPinLength)
            return

        enteredPinBuilder.append(char)
        viewState.updateDigitCount(enteredPinBuilder.length)

        if (enteredPinBuilder.length == requiredPinLength) {
            val pinLock = enteredPinBuilder.toString()
            // The buffer is emptied before any check, so every branch below starts the next entry
            // from empty.
            enteredPinBuilder.setLength(0)

            val isEmergency: Boolean = lockInteractor.checkPinAsync(pinLock).c()

            // The emergency result counts only while the retry limit is on; otherwise the PIN goes
            // through normal validation.
            if (isEmergency && retryLimitEnabled) {
                startEmergencyLock()
                return
            }

            if (lockInteractor.isPinValid(pinLock)) {
                resetPinView()
                viewState.navigateUnlocked(pinLock)
            } else {

                isPinError = true
                viewState.showPinRejected()

                // Clear the error state after one second
                failureSubscription = vw.e()
                    .g(1, TimeUnit.SECONDS, scheduler)
                    .y { clearPinError() }

                if (retryLimitEnabled)
                    if (lockInteractor.isBiometricEnabled()) {
                        // A failure counts only when the retry limit and biometrics are both on.
                        // For example, a count of 8 becomes 9 and is saved; the next failure gives
                        // 10 and starts the emergency lock without saving.
                        val attemptsLeft = ++remainingAttempts
                        // Ten failed attempts trigger the emergency lock
                        if (attemptsLeft >= 10) {
                            startEmergencyLock()
                        } else {
                            lockInteractor.updateAttemptCount(remainingAttempts)
                            viewState.updateFailedAttempts(remainingAttempts)
                        }
                    }

                // The hint is shown after every rejection while the limit is on, whether or not
                // biometrics are on.
                if (retryLimitEnabled)
                    if (settingsInteractor.isEmergencyAllowed())
                        viewState.showEmergencyHint()
            }
        }
    }

    fun onDeleteDigit() {
        if (enteredPinBuilder.isNotEmpty()) {
            enteredPinBuilder.deleteCharAt(enteredPinBuilder.length - 1)
            viewState.removeDigit(enteredPinBuilder.length)
        }
    }

    fun setEmergencyState(limit: Boolean, emergency: Boolean) {
        this.retryLimitEnabled = limit
        this.emergencyEnabled = emergency
        // Only turning the limit off changes the screen right away.
        if (!limit)
            viewState.showPinPad()
    }

    fun refreshFingerprint(){
        showFingerprintIfAvailable()
    }

    fun showMessage(message : String?){
        viewState.showErrorMessage(message)
    }

    // Scheduling

    fun scheduleFileNotification(fileName: String) {
        subscribeWithError(securityInteractor.scheduleFileNotification(fileName), this::onError)
    }

    // Cleanup
    override fun onDestroy() {
        super.onDestroy()
        subscriptions.g()
    }
}
