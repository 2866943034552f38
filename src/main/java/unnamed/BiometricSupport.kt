/*
 * Picks a fingerprint authenticator by trying options from newest to oldest. SDK 28 and later
 * always gets the biometric authenticator. SDK 23 to 27 tries the legacy support check and then
 * the framework FingerprintManager. Samsung devices then try Samsung Pass, and a no-op
 * authenticator is the last fallback. A probe that throws one of the caught exceptions is logged,
 * and the next option is tried.
 */
package unnamed

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import com.samsung.android.sdk.SsdkUnsupportedException
import com.samsung.android.sdk.SsdkVendorCheck
import com.samsung.android.sdk.pass.Spass

class BiometricSupport private constructor() {

    companion object {
        /**
         * The single shared instance, since the constructor is private.
         */
        val instance = BiometricSupport()
    }

    fun createAuthenticator(context: Context): FingerprintAuthenticator {
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 28) {
            return BiometricAuthenticator()
        }
        if (sdk >= 23) {
            try {
                // A RuntimeException here or from isSupported falls through to the
                // FingerprintManager probe instead of ending the search.
                val legacyBiometricSupport = LegacyBiometricSupport.from(context)
                val isSupported = legacyBiometricSupport.isSupported()
                if (isSupported) {
                    return FingerprintAuthenticator2(context)
                }
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }

            try {
                val fingerprintManager = context.getSystemService(FingerprintManager::class.java)
                // getSystemService can return null, so the safe call treats a missing manager the
                // same as absent hardware.
                if (fingerprintManager?.isHardwareDetected == true) {
                    return FingerprintAuthenticator3(context)
                }
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        }
        // This is also reached below SDK 23, and on SDK 23 to 27 when neither framework probe
        // succeeded.
        if (SsdkVendorCheck.isSamsungDevice()) {
            try {
                val spass = Spass()
                spass.initialize(context)

                if (spass.isFeatureEnabled(0)) {
                    return SamsungPassAuthenticator(context)
                }
            } catch (e: SsdkUnsupportedException) {
                e.printStackTrace()
            } catch (e: UnsupportedOperationException) {
                e.printStackTrace()
            }
        }

        // This is returned whenever no probe succeeds, for example on a non-Samsung device below
        // SDK 23.
        return NoOpFingerprintAuthenticator()
    }
}
