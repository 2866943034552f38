package unnamed

import android.annotation.TargetApi
import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment
import javax.crypto.Cipher

@TargetApi(Build.VERSION_CODES.M)
class FingerprintAuthenticator2(context: Context) : FingerprintAuthenticator {

    private val fingerprintManager = v31.b(context)

    private val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

    private var cancellationSignal: ym? = null

    override fun checkAvailability(activity: androidx.fragment.app.e): FingerprintAuthenticator.AvailabilityStatus {
        return FingerprintAvailability.resolve(hasFingerprints(activity), keyguardManager, fingerprintManager)
    }

    override fun cancel() {
        // The field is cleared before cancelling, so a repeat call does nothing; a signal whose
        // c() is already true is skipped.
        val signal = cancellationSignal
        cancellationSignal = null
        if (signal != null && !signal.c()) {
            try {
                signal.a()
            } catch (exception: Exception) {
                // silent cancel
            }
        }
    }

    override fun hasFingerprints(activity: androidx.fragment.app.e): Boolean {
        // The activity argument is not used; only the manager's own check decides.
        return fingerprintManager.e()
    }

    override fun authenticate(
        fragment: Fragment,
        cipher: Cipher,
        callback: FingerprintAuthenticator.AuthCallback
    ) {
        // Each call creates a fresh signal, which cancel() later uses.
        cancellationSignal = ym()
        val cryptoObject = v31.d(cipher)
        try {
            fingerprintManager.a(
                cryptoObject,
                0,
                cancellationSignal,
                AuthCallbackAdapter(callback),
                null
            )
        } catch (exception: Exception) {
            // Errors thrown while starting are reported with code 0, and with an empty string when
            // there is no message.
            callback.onError(0, exception.message.orEmpty())
        }
    }

    class AuthCallbackAdapter(
        private val callback: FingerprintAuthenticator.AuthCallback,
    ) : v31.b() {

        override fun a(errorCode: Int, errString: CharSequence) {
            if (errorCode == 5 || errorCode == 10) {
                callback.onFailed()
            } else {
                callback.onError(errorCode, errString)
            }
        }

        override fun b() {
            callback.onHelp()
        }

        override fun c(helpCode: Int, helpString: CharSequence) {
            callback.onError(helpCode, helpString)
        }

        override fun d(result: v31.c) {
            // Throws if the nested value is null.
            callback.onAuthenticated(result.a().a()!!)
        }
    }
}
