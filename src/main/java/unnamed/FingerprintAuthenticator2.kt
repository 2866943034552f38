/*
 * Adapts FingerprintManagerCompat to the FingerprintAuthenticator interface: authenticate starts a
 * scan with the given cipher as its crypto object and reports results through AuthCallbackAdapter,
 * while cancel stops that scan through the CancellationSignal kept from the last authenticate
 * call. Availability combines enrolled fingerprints with the keyguard and fingerprint managers.
 */
package unnamed

import android.annotation.TargetApi
import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import javax.crypto.Cipher

@TargetApi(Build.VERSION_CODES.M)
class FingerprintAuthenticator2(context: Context) : FingerprintAuthenticator {

    private val fingerprintManager = FingerprintManagerCompat.from(context)

    private val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

    /**
     * Replaced on each authenticate call, so cancel only reaches the most recent scan.
     */
    private var cancellationSignal: CancellationSignal? = null

    override fun checkAvailability(activity: FragmentActivity): AvailabilityStatus {
        return FingerprintAvailability.resolve(hasFingerprints(activity), keyguardManager, fingerprintManager)
    }

    override fun cancel() {
        // The field is cleared before cancelling, so a repeat call does nothing; a signal whose
        // isCanceled is already true is skipped.
        val signal = cancellationSignal
        cancellationSignal = null
        if (signal != null && !signal.isCanceled) {
            try {
                signal.cancel()
            } catch (exception: Exception) {
                // silent cancel
            }
        }
    }

    override fun hasFingerprints(activity: FragmentActivity): Boolean {
        return fingerprintManager.hasEnrolledFingerprints()
    }

    override fun authenticate(
        fragment: Fragment,
        cipher: Cipher,
        callback: AuthCallback
    ) {
        cancellationSignal = CancellationSignal()
        val cryptoObject = FingerprintManagerCompat.CryptoObject(cipher)
        try {
            // Any exception from starting the scan is reported as onError with code 0 and its
            // message, or an empty string if it has none.
            fingerprintManager.authenticate(
                cryptoObject,
                0,
                cancellationSignal,
                AuthCallbackAdapter(callback),
                null
            )
        } catch (exception: Exception) {
            callback.onError(0, exception.message.orEmpty())
        }
    }

    class AuthCallbackAdapter(
        private val callback: AuthCallback,
    ) : FingerprintManagerCompat.AuthenticationCallback() {

        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            // Codes 5 and 10 go to onFailed instead of onError; every other code is passed on with
            // its text.
            if (errorCode == 5 || errorCode == 10) {
                callback.onFailed()
            } else {
                callback.onError(errorCode, errString)
            }
        }

        /**
         * A framework failure goes to onHelp, and a framework help message goes to onError with
         * its help code.
         */
        override fun onAuthenticationFailed() {
            callback.onHelp()
        }

        override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence) {
            callback.onError(helpCode, helpString)
        }

        override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult) {
            // The !! throws if the result carries no cipher, so the callback only ever receives a
            // non-null Cipher.
            callback.onAuthenticated(result.cryptoObject.cipher!!)
        }
    }
}
