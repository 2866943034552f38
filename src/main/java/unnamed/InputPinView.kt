package unnamed

import javax.crypto.Cipher
import moxy.MvpView

/**
 * The PIN pad as InputPinPresenter drives it (PinFragment draws it).
 */
interface InputPinView : MvpView {
    fun setProgressVisible(isVisible: Boolean)

    fun setMaxPinLength(maxLength: Int)

    fun showAttemptsLeft(count: Int)

    fun setResetButtonVisible(isVisible: Boolean)

    fun showPinHint()

    fun onPinIncomplete(currentEnteredChars: Int)

    fun deleteLastDigit(currentEnteredChars: Int)

    fun resetPinView()

    fun onPinEntered(pin: String)

    /** A rejected PIN: the dots shake under the hint. */
    fun showPinResetHint()

    fun authenticateWithFingerprint(cipher: Cipher)

    fun stopFingerprintListening()

    fun showSuccessImage()

    fun showMessage(message: String)

    fun showError(errorCommand: ErrorCommand)

    fun showErrorToast(errorCommand: ErrorCommand)

    /** Burglar photos are on: the front camera is made ready. */
    fun onPhotoRequested()

    fun takePhoto()

    /** The PIN was dropped after the master password unlocked. */
    fun openResetPinDialog()

    fun runPendingAction()

    /** The vault was wiped here; the app closes. */
    fun showExitDialog()

    /** The vault is wiped by the start screen. */
    fun navigateToStart()
}
