/*
 * Puts androidx BiometricPrompt behind the FingerprintAuthenticator interface. checkAvailability
 * collects the hardware result, KeyguardManager and FingerprintManagerCompat and leaves the
 * verdict to FingerprintAvailability. authenticate shows a prompt bound to a Cipher, and an inner
 * adapter turns prompt events into AuthCallback calls. cancel only affects a prompt already
 * started by authenticate; before that it does nothing.
 */
package unnamed

import android.app.KeyguardManager
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import javax.crypto.Cipher

class BiometricAuthenticator : FingerprintAuthenticator {
    /**
     * Holds only the most recent prompt; authenticate sets it and cancel reads it.
     */
    private var mBiometricPrompt: BiometricPrompt? = null

    override fun checkAvailability(activity: FragmentActivity): AvailabilityStatus {
        // Check Availability Api
        var hwDetected = hasFingerprints(activity)
        // Check KeyGuardManager
        val keyguardManager = ContextCompat.getSystemService(activity, KeyguardManager::class.java)
        // Check Fingerprint Manager
        val fingerprintManager = FingerprintManagerCompat.from(activity)
        // The decision is made entirely by FingerprintAvailability.resolve from these three
        // inputs.
        return FingerprintAvailability.resolve(hwDetected, keyguardManager, fingerprintManager)
    }

    override fun authenticate(fragment: Fragment, cipher: Cipher, callback: AuthCallback) {
        // The adapter keeps the caller's Cipher, so success hands back that same instance rather
        // than one taken from the result.
        val authCallback = AuthCallbackAdapter(callback, cipher)
        val executor = ContextCompat.getMainExecutor(fragment.requireContext())
        // Wrapping the cipher in a CryptoObject ties the prompt to it, so the cipher is released
        // for use only through a successful authentication.
        val cryptoObject = BiometricPrompt.CryptoObject(cipher)
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(fragment.getString(R.string.biometric_prompt_title))
            .setSubtitle(fragment.getString(R.string.biometric_prompt_subtitle))
            .setNegativeButtonText(fragment.getString(R.string.biometric_prompt_cancel))
            .build()

        mBiometricPrompt = BiometricPrompt(fragment, executor, authCallback)
        mBiometricPrompt!!.authenticate(promptInfo, cryptoObject)
    }

    override fun hasFingerprints(activity: FragmentActivity): Boolean {
        val res = BiometricManager.from(activity)
        // canAuthenticate() returns 0 (BIOMETRIC_SUCCESS) only when biometrics can be used;
        // missing hardware, no enrolment and other codes all give false.
        return res.canAuthenticate() == 0
    }

    override fun cancel() {
        mBiometricPrompt?.cancelAuthentication()
    }

    private inner class AuthCallbackAdapter(
        private val callback: AuthCallback,
        private val cipher: Cipher
    ) : BiometricPrompt.AuthenticationCallback() {

        /**
         * Errors end the prompt, including a tap on the negative button, and are passed on with
         * their code and message.
         */
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            callback.onError(errorCode, errString)
        }

        /**
         * Called for a readable but rejected biometric while the prompt stays open, so it is
         * reported as help rather than as an error.
         */
        override fun onAuthenticationFailed() {
            callback.onHelp()
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            callback.onAuthenticated(cipher)
        }
    }
}
