/*
 * Drives a PIN pad screen: digits from the view collect in a buffer until it reaches the length
 * read from lockInteractor, then the PIN is checked for emergency status and for validity. The
 * view is then told to accept the PIN or to show a timed error. Rejected entries can raise a
 * persisted attempts counter and, at ten, start the emergency lock, which blocks further digits
 * while its flow runs. Fingerprint unlock is started or stopped from the authorization stream and
 * from the flags set by setEmergencyState. Subscriptions go into the shared disposables and are
 * disposed in onDestroy.
 */
package com.cysavio.secureapp.ui.common.lock.pinpad

import com.cysavio.secureapp.ui.common.moxy.AppPresenter
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import moxy.InjectViewState
import unnamed.ErrorParser
import unnamed.InputPinView
import unnamed.PinInteractor
import unnamed.PinUnlockFlow
import unnamed.SecurityRecordsInteractor
import unnamed.disposeFrom

@InjectViewState
class InputPinPresenter(
    private val lockInteractor: PinUnlockFlow,
    private val settingsInteractor: PinInteractor,
    private val securityInteractor: SecurityRecordsInteractor,
    scheduler: Scheduler,
    errorParser: ErrorParser
) : AppPresenter<InputPinView>(scheduler, errorParser) {

    /**
     * Reply subscription of the current unlockWithPin request, also added to the shared
     * disposables.
     */
    private var pinReplySubscription: Disposable? = null
    /**
     * Digits typed so far; it never grows past requiredPinLength and is emptied when it fills or
     * when the authorization flag turns true.
     */
    private val enteredPinBuilder = StringBuilder()
    /**
     * Taken from getAttemptCount on first attach; while it is 0, every digit is ignored.
     */
    private var requiredPinLength: Int = 0

    /**
     * Set on a rejected PIN and cleared by the next digit or by the one-second timer held in
     * failureSubscription.
     */
    private var isPinError: Boolean = false
    private var failureSubscription: Disposable? = null

    private var remainingAttempts: Int = 0
    /**
     * Both flags stay false until setEmergencyState runs, so before that no attempts are counted
     * and no photos are requested.
     */
    private var retryLimitEnabled: Boolean = false
    /**
     * True while the full unlock flow from startEmergencyLock runs; onDigitEntered ignores input
     * meanwhile.
     */
    private var isBlocked: Boolean = false
    private var emergencyEnabled: Boolean = false


    private fun clearPinError() {
        isPinError = false
        viewState.resetPinView()
        viewState.showPinHint()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.setProgressVisible(false)
        viewState.resetPinView()
        // remainingAttempts is raised by one on each counted rejection in onDigitEntered and saved
        // back through setRetryLimit.
        remainingAttempts = lockInteractor.getRetryLimit()
        viewState.showAttemptsLeft(remainingAttempts)
        requiredPinLength = lockInteractor.getAttemptCount()
        viewState.setMaxPinLength(requiredPinLength)
        subscribeToMasterPasswordFlag()
        subscribeToAuthUpdates()
        if (settingsInteractor.isEmergencyAllowed())
            viewState.onPhotoRequested()
    }

    private fun onUnlockFailed() {
        viewState.openResetPinDialog()
    }

    private fun startEmergencyLock() {
        // With emergencyEnabled the user is sent to the start screen; otherwise digits are blocked
        // until the full unlock flow ends, and doFinally lifts the block on success and error
        // alike.
        if (emergencyEnabled) {
            viewState.navigateToStart()
        } else {
            isBlocked = true
            getDisposables().add(
                lockInteractor.createFullUnlockFlow()
                    .observeOn(uiScheduler)
                    .doFinally { isBlocked = false }
                    .subscribe(viewState::showExitDialog, { e -> onError(e) })
            )
        }
    }


    private fun showFingerprintIfAvailable() {
        // Listening starts only when a PIN exists, authorization is needed and a cipher is
        // available; the return then skips the stop call, and any other case stops listening.
        if (lockInteractor.hasPin() && lockInteractor.isAuthorizationNeeded()) {
            lockInteractor.getCipher()?.let { cipher ->
                viewState.authenticateWithFingerprint(cipher)
                return
            }
        }
        viewState.stopFingerprintListening()
    }

    private fun subscribeToMasterPasswordFlag() {
        // A failed lookup becomes true, so the reset button is shown in that case.
        lockInteractor.isMasterPasswordSet().onErrorReturnItem(true).subscribeMaybe(
            { viewState.setResetButtonVisible(it) },
            { errorParser.parseError(it) }
        )
    }

    private fun onError(throwable: Throwable) {
        viewState.showError(errorParser.parseError(throwable))
    }

    // Fingerprint Unlock

    fun unlockWithFingerprint(cipher: Cipher?) {
        lockInteractor.unlockWithCipher(cipher).subscribeCompletableWithAction(
            this::onFingerprintAuthSuccess,
            this::onFingerprintAuthError
        )
    }

    private fun onFingerprintAuthError(throwable: Throwable) {
        viewState.showMessage(errorParser.parseError(throwable).message)
    }

    private fun onFingerprintAuthSuccess() {
        viewState.showSuccessImage()
        resetPinView()
    }

    private fun resetPinView() {
        viewState.resetPinView()
        viewState.showPinHint()
    }

    // PIN Unlock
    private fun subscribeToAuthUpdates() {
        // distinctUntilChanged keeps repeated equal values from clearing a half-typed PIN again.
        lockInteractor.observeAuthorizationNeeded()
            .distinctUntilChanged()
            .subscribeObservable(this::onLockStateChanged)
    }

    private fun onLockStateChanged(unlocked: Boolean) {
        if (unlocked) {
            enteredPinBuilder.setLength(0)
            viewState.showPinHint()
            showFingerprintIfAvailable()
        }
    }

    private fun showUnlockError(e: Throwable) {
        viewState.showErrorToast(errorParser.parseError(e))
    }

    fun unlockWithPin(pinCode: String?) {
        // Disposing the previous reply first means only the newest request's result reaches the
        // view.
        pinReplySubscription.disposeFrom(getDisposables())

        viewState.setProgressVisible(true)

        pinReplySubscription = lockInteractor.unlockWithPin(pinCode)
            .observeOn(uiScheduler)
            .doFinally { viewState.setProgressVisible(false) }
            .subscribe(
                { onUnlockFailed() },
                { err -> showUnlockError(err) }
            )

        getDisposables().add(pinReplySubscription!!)
    }

    fun onDigitEntered(char: Char) {

        if (isBlocked)
            return

        if (isPinError) {
            // The pending clear timer is disposed so it cannot reset the view after new input.
            failureSubscription!!.dispose()
            clearPinError()
        }

        // The buffer is emptied on reaching full length, so this guard chiefly stops all input
        // when requiredPinLength is 0.
        if (enteredPinBuilder.length >= requiredPinLength)
            return

        enteredPinBuilder.append(char)
        viewState.onPinIncomplete(enteredPinBuilder.length)

        // Example with length 4: the first three digits only report lengths 1 to 3, while the
        // fourth copies the PIN out and empties the buffer before checking, so the next digit
        // starts a new entry.
        if (enteredPinBuilder.length == requiredPinLength) {
            val pinLock = enteredPinBuilder.toString()
            enteredPinBuilder.setLength(0)

            // blockingGet waits for the emergency check to finish before the validity test runs.
            val isEmergency: Boolean = lockInteractor.checkPinAsync(pinLock).blockingGet()

            // An emergency PIN with the retry limit on skips validation and attempt counting
            // entirely.
            if (isEmergency && retryLimitEnabled) {
                startEmergencyLock()
                return
            }

            if (lockInteractor.isPinValid(pinLock)) {
                resetPinView()
                viewState.onPinEntered(pinLock)
            } else {

                isPinError = true
                viewState.showPinResetHint()

                // Clear the error state after one second
                failureSubscription = Completable.complete()
                    .delay(1, TimeUnit.SECONDS, uiScheduler)
                    .subscribe { clearPinError() }

                if (retryLimitEnabled)
                    if (lockInteractor.isBiometricEnabled()) {
                        // Example: a stored count of 8 becomes 9, which is saved and shown; from 9
                        // the next rejection makes 10 and starts the emergency lock without
                        // saving.
                        val attemptsLeft = ++remainingAttempts
                        // Ten failed attempts trigger the emergency lock
                        if (attemptsLeft >= 10) {
                            startEmergencyLock()
                        } else {
                            lockInteractor.setRetryLimit(remainingAttempts)
                            viewState.showAttemptsLeft(remainingAttempts)
                        }
                    }

                // A photo is requested on each rejection while the retry limit is on and emergency
                // mode is allowed, whether or not biometrics are enabled.
                if (retryLimitEnabled)
                    if (settingsInteractor.isEmergencyAllowed())
                        viewState.takePhoto()
            }
        }
    }

    fun onDeleteDigit() {
        // Deleting from an empty buffer does nothing.
        if (enteredPinBuilder.isNotEmpty()) {
            enteredPinBuilder.deleteCharAt(enteredPinBuilder.length - 1)
            viewState.deleteLastDigit(enteredPinBuilder.length)
        }
    }

    fun setEmergencyState(limit: Boolean, emergency: Boolean) {
        this.retryLimitEnabled = limit
        this.emergencyEnabled = emergency
        // Turning the limit off stops fingerprint listening; turning it on does not restart it,
        // though refreshFingerprint can.
        if (!limit)
            viewState.stopFingerprintListening()
    }

    fun refreshFingerprint(){
        showFingerprintIfAvailable()
    }

    fun showMessage(message : String){
        viewState.showMessage(message)
    }

    // Scheduling

    fun scheduleFileNotification(fileName: String) {
        securityInteractor.scheduleFileNotification(fileName).subscribeCompletable(this::onError)
    }

    // Cleanup
    override fun onDestroy() {
        super.onDestroy()
        // Disposes every subscription added to the shared container, including the current PIN
        // reply.
        getDisposables().dispose()
    }
}
