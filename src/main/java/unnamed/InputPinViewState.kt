/*
 * Sits between the calls made on InputPinView and the views that are attached. Each method becomes
 * a Moxy ViewCommand that a strategy queues and that then runs on every attached view. The four
 * methods that set the pad's state use AddToEndSingleStrategy, so they stay queued and are
 * replayed to a view that attaches later. The rest use OneExecutionStateStrategy and are dropped
 * once delivered. Calls made while no view is attached stay queued and are delivered when one
 * attaches.
 */
package unnamed

import javax.crypto.Cipher
import kotlin.reflect.KClass
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * The view state of InputPinView, in the form Moxy generates: the pad's settings are replayed to a
 * new view (the latest of each), everything else reaches the view once.
 */
class InputPinViewState : MvpViewState<InputPinView>(), InputPinView {

    /**
     * Wraps a lambda as a ViewCommand, so this one class serves every method. The tag is the
     * method name, and the strategy is handed to Moxy as a Java class.
     */
    private class Command(
        tag: String,
        strategy: KClass<out StateStrategy>,
        private val action: (InputPinView) -> Unit
    ) : ViewCommand<InputPinView>(tag, strategy.java) {
        override fun apply(view: InputPinView) = action(view)
    }

    /**
     * Order matters: the command is queued first, so it is kept even when no view is attached and
     * the method returns early. afterApply then lets the strategy drop it once delivered
     * (OneExecution) or keep it (AddToEndSingle).
     */
    private fun command(tag: String, strategy: KClass<out StateStrategy>, action: (InputPinView) -> Unit) {
        val command = Command(tag, strategy, action)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        // The lambda runs directly on each attached view rather than through Command.apply, with
        // the same effect.
        views.forEach(action)
        viewCommands.afterApply(command)
    }

    private fun once(tag: String, action: (InputPinView) -> Unit) = command(tag, OneExecutionStateStrategy::class, action)

    private fun state(tag: String, action: (InputPinView) -> Unit) = command(tag, AddToEndSingleStrategy::class, action)

    /**
     * The four calls from here down describe the pad's current state and are replayed to new
     * views.
     */
    override fun setProgressVisible(isVisible: Boolean) = state("setProgressVisible") { it.setProgressVisible(isVisible) }
    override fun setMaxPinLength(maxLength: Int) = state("setMaxPinLength") { it.setMaxPinLength(maxLength) }
    override fun showAttemptsLeft(count: Int) = state("showAttemptsLeft") { it.showAttemptsLeft(count) }
    override fun setResetButtonVisible(isVisible: Boolean) = state("setResetButtonVisible") { it.setResetButtonVisible(isVisible) }
    /**
     * From here on, each call is a one-off event that reaches a view once.
     */
    override fun showPinHint() = once("showPinHint") { it.showPinHint() }
    override fun onPinIncomplete(currentEnteredChars: Int) = once("onPinIncomplete") { it.onPinIncomplete(currentEnteredChars) }
    override fun deleteLastDigit(currentEnteredChars: Int) = once("deleteLastDigit") { it.deleteLastDigit(currentEnteredChars) }
    override fun resetPinView() = once("resetPinView") { it.resetPinView() }
    override fun onPinEntered(pin: String) = once("onPinEntered") { it.onPinEntered(pin) }
    override fun showPinResetHint() = once("showPinResetHint") { it.showPinResetHint() }
    override fun authenticateWithFingerprint(cipher: Cipher) = once("authenticateWithFingerprint") { it.authenticateWithFingerprint(cipher) }
    override fun stopFingerprintListening() = once("stopFingerprintListening") { it.stopFingerprintListening() }
    override fun showSuccessImage() = once("showSuccessImage") { it.showSuccessImage() }
    override fun showMessage(message: String) = once("showMessage") { it.showMessage(message) }
    override fun showError(errorCommand: ErrorCommand) = once("showError") { it.showError(errorCommand) }
    override fun showErrorToast(errorCommand: ErrorCommand) = once("showErrorToast") { it.showErrorToast(errorCommand) }
    override fun onPhotoRequested() = once("onPhotoRequested") { it.onPhotoRequested() }
    override fun takePhoto() = once("takePhoto") { it.takePhoto() }
    override fun openResetPinDialog() = once("openResetPinDialog") { it.openResetPinDialog() }
    override fun runPendingAction() = once("runPendingAction") { it.runPendingAction() }
    override fun showExitDialog() = once("showExitDialog") { it.showExitDialog() }
    override fun navigateToStart() = once("navigateToStart") { it.navigateToStart() }
}
