/*
 * Fingerprint authenticator that does nothing: it reports no fingerprints and NOT_SUPPORTED, and
 * authenticate never calls the callback, so callers must check availability first.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import javax.crypto.Cipher

class NoOpFingerprintAuthenticator : FingerprintAuthenticator {
    override fun hasFingerprints(activity: FragmentActivity): Boolean {
        return false
    }

    override fun checkAvailability(activity: FragmentActivity): AvailabilityStatus {
        return AvailabilityStatus.NOT_SUPPORTED
    }

    override fun authenticate(fragment: Fragment, cipher: Cipher, callback: AuthCallback) {
    }

    override fun cancel() {
    }
}
