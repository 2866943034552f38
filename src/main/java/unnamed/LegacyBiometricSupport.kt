package unnamed

import android.content.Context
import androidx.core.hardware.fingerprint.FingerprintManagerCompat

/**
 * The support library's fingerprint manager, used before Android P when it finds a sensor.
 */
class LegacyBiometricSupport private constructor(private val fingerprintManager: FingerprintManagerCompat) {

    fun isSupported(): Boolean = fingerprintManager.isHardwareDetected

    companion object {
        @JvmStatic
        fun from(context: Context) = LegacyBiometricSupport(FingerprintManagerCompat.from(context))
    }
}
