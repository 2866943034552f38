/*
 * Implements FingerprintAuthenticator on the API 23 FingerprintManager. checkAvailability tests
 * for hardware, a secure lock screen and enrolled fingerprints, in that order. authenticate wraps
 * a Cipher in a CryptoObject and starts a scan, keeping a CancellationSignal that cancel later
 * fires. FingerprintCallback turns the platform callbacks into AuthCallback calls and hands back
 * the Cipher on success.
 */
package unnamed

import android.annotation.TargetApi
import android.app.KeyguardManager
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Build.VERSION_CODES
import android.os.CancellationSignal
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import javax.crypto.Cipher

@TargetApi(VERSION_CODES.M)
class FingerprintAuthenticator3(context: Context) : FingerprintAuthenticator {

    private val fingerprintManager = context.getSystemService(FingerprintManager::class.java)!!
    private val keyguardManager: KeyguardManager =
        context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    /**
     * Null until authenticate runs and again after cancel; it is not cleared when a scan finishes
     * on its own.
     */
    private var cancellationSignal: CancellationSignal? = null

    /**
     * Checks only for fingerprint hardware; enrollment is checked separately in checkAvailability.
     */
    override fun hasFingerprints(activity: FragmentActivity): Boolean {
        return fingerprintManager.isHardwareDetected
    }

    /**
     * Hardware is checked first, then the lock screen, then enrollment; for example, hardware with
     * no PIN set gives NOT_BLOCKED even when fingerprints are enrolled.
     */
    override fun checkAvailability(activity: FragmentActivity): AvailabilityStatus {
        return if (hasFingerprints(activity)) {
            val hasScreenLock = keyguardManager.isKeyguardSecure
            when {
                !hasScreenLock -> AvailabilityStatus.NOT_BLOCKED
                !fingerprintManager.hasEnrolledFingerprints() -> AvailabilityStatus.NO_FINGERPRINTS
                else -> AvailabilityStatus.READY
            }
        } else {
            AvailabilityStatus.NOT_SUPPORTED
        }
    }

    override fun authenticate(
        fragment: Fragment,
        cipher: Cipher,
        callback: AuthCallback
    ) {
        // Each call replaces the stored signal without cancelling the old one, so cancel reaches
        // only the latest scan.
        cancellationSignal = CancellationSignal()
        val cryptoObject = FingerprintManager.CryptoObject(cipher)
        fingerprintManager.authenticate(
            cryptoObject, cancellationSignal, 0 /* flags */,
            FingerprintCallback(callback),
            null /* handler */
        )
    }

    override fun cancel() {
        // The field is read and cleared first, so a second cancel is a no-op, and a signal that is
        // already cancelled is not cancelled again.
        val cancellationSignal = cancellationSignal
        this.cancellationSignal = null
        if (cancellationSignal != null && !cancellationSignal.isCanceled) {
            cancellationSignal.cancel()
        }
    }

    /**
     * Maps platform results onto AuthCallback: help messages go to onError, and a recognized but
     * non-matching finger goes to onHelp.
     */
    class FingerprintCallback(private val callback: AuthCallback) :
        FingerprintManager.AuthenticationCallback() {
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            when (errorCode) {
                // System or user cancellation, including a scan stopped by cancel(), reports
                // onFailed; every other error code passes through with its message.
                FingerprintManager.FINGERPRINT_ERROR_CANCELED, FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED ->
                    callback.onFailed()
                else -> callback.onError(errorCode, errString)
            }
        }

        override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence) {
            callback.onError(helpCode, helpString)
        }

        override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
            // This is the Cipher that authenticate wrapped in the CryptoObject, returned to the
            // caller once the scan succeeds.
            val cipher = result.cryptoObject.cipher!!
            callback.onAuthenticated(cipher)
        }

        /**
         * The platform calls this when it reads a finger that does not match; scanning goes on,
         * and this is reported through onHelp.
         */
        override fun onAuthenticationFailed() {
            callback.onHelp()
        }
    }
}
