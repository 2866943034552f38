/*
 * The commands fall into two kinds. Setters show the current state of the pin, the protection
 * toggles, the subscription and the onboarding step. Navigation calls open a dialog, a settings
 * screen or the fingerprint check.
 */
package unnamed

import com.cysavio.secureapp.ui.settings.general.view.ToggleState
import moxy.MvpView

/**
 * The settings hub (SettingsActivity), as SettingsPresenter drives it. GeneralSettingsViewState
 * names the strategy of each command.
 */
interface SettingsView : MvpView {

    fun showPinState()

    fun setPinState(enabled: Boolean)

    fun showEmergencyPinState(enabled: Boolean)

    /**
     * These four toggles take a ToggleState rather than a Boolean, unlike setPinState and
     * showSubscriptionActiveState.
     */
    fun showEraseDataEnabledState(state: ToggleState)

    fun showFaceDownLockEnabledState(state: ToggleState)

    fun showEmergencyPinEnabledState(state: ToggleState)

    fun showBurglarPhotoEnabledState(state: ToggleState)

    fun showSubscriptionActiveState(active: Boolean)

    fun showOnboardState(onboardState: Int)

    fun showEnablePinDialog()

    fun showSubscriptionDialog(requestCode: Int)

    fun startFingerprintSensorCheck()

    fun startSetupPinScreenForFingerprint()

    fun showEmergencyPinScreen()

    fun showEraseDataScreen()

    fun showLockDelayScreen()

    fun showFaceDownLockScreen()

    fun showBurglarPhotoSettingsScreen()
}
