package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import javax.crypto.Cipher

/**
 * A fingerprint sensor that authenticates a cipher. BiometricSupport picks the implementation the
 * device supports.
 */
interface FingerprintAuthenticator {

    fun hasFingerprints(activity: FragmentActivity): Boolean

    fun checkAvailability(activity: FragmentActivity): AvailabilityStatus

    fun authenticate(fragment: Fragment, cipher: Cipher, callback: AuthCallback)

    /**
     * The same authentication with the two results the lock screen uses; help and rejected
     * fingerprints are left to the sensor's own prompt.
     */
    fun authenticate(fragment: Fragment, cipher: Cipher, onAuthenticated: (Cipher) -> Unit, onError: (String) -> Unit) {
        authenticate(fragment, cipher, object : AuthCallback {
            override fun onAuthenticated(cipher: Cipher) = onAuthenticated(cipher)
            override fun onError(errorCode: Int, errString: CharSequence) = onError(errString.toString())
            override fun onHelp() {}
            override fun onFailed() {}
        })
    }

    fun cancel()
}

/** What a fingerprint unlock needs that the device lacks, or READY. */
enum class AvailabilityStatus { READY, NOT_SUPPORTED, NOT_BLOCKED, NO_FINGERPRINTS }

interface AuthCallback {
    fun onAuthenticated(cipher: Cipher)

    fun onError(errorCode: Int, errString: CharSequence)

    /** A fingerprint was read but not recognised; the sensor keeps listening. */
    fun onHelp()

    /** The sensor stopped: cancelled by the system or the user. */
    fun onFailed()
}
