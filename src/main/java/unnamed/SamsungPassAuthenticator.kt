/*
 * authenticate marks an identification as running and starts it. Samsung Pass reports the outcome
 * once through onFinished, which clears the mark and routes the status to the callback. cancel
 * stops an identification only while it is still marked as running.
 */
package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.samsung.android.sdk.pass.SpassFingerprint
import javax.crypto.Cipher

/**
 * Samsung Pass fingerprints on Samsung devices before Android M. Samsung Pass checks the finger
 * only, so the cipher given to authenticate is handed back on success.
 */
class SamsungPassAuthenticator(context: Context) : FingerprintAuthenticator {

    private val fingerprint = SpassFingerprint(context)

    private var identifying = false

    override fun hasFingerprints(activity: FragmentActivity): Boolean = fingerprint.hasRegisteredFinger()

    /**
     * READY rests only on a registered finger; the activity is not consulted.
     */
    override fun checkAvailability(activity: FragmentActivity): AvailabilityStatus =
        if (hasFingerprints(activity)) AvailabilityStatus.READY else AvailabilityStatus.NO_FINGERPRINTS

    override fun authenticate(fragment: Fragment, cipher: Cipher, callback: AuthCallback) {
        identifying = true
        fingerprint.startIdentify(object : SpassFingerprint.IdentifyListener {
            override fun onFinished(eventStatus: Int) {
                identifying = false
                // A user cancel goes to onFailed and a rejected finger goes to onHelp. Any other
                // status goes to onError with the raw status code and an empty message.
                when (eventStatus) {
                    SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS -> callback.onAuthenticated(cipher)
                    SpassFingerprint.STATUS_USER_CANCELLED -> callback.onFailed()
                    SpassFingerprint.STATUS_AUTHENTIFICATION_FAILED -> callback.onHelp()
                    else -> callback.onError(eventStatus, "")
                }
            }

            // Only onFinished drives the callback; the other stages need no response.
            override fun onReady() {}

            override fun onStarted() {}

            override fun onCompleted() {}
        })
    }

    override fun cancel() {
        if (identifying) {
            identifying = false
            fingerprint.cancelIdentify()
        }
    }
}
