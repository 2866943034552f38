package unnamed

import android.app.KeyguardManager
import androidx.core.hardware.fingerprint.FingerprintManagerCompat

/**
 * Whether a fingerprint can unlock: a sensor, a secure lock screen, then an enrolled finger.
 */
object FingerprintAvailability {
    @JvmStatic
    fun resolve(
        hardwareDetected: Boolean,
        keyguardManager: KeyguardManager?,
        fingerprintManager: FingerprintManagerCompat
    ): AvailabilityStatus = when {
        !hardwareDetected -> AvailabilityStatus.NOT_SUPPORTED
        keyguardManager == null || !keyguardManager.isKeyguardSecure -> AvailabilityStatus.NOT_BLOCKED
        !fingerprintManager.hasEnrolledFingerprints() -> AvailabilityStatus.NO_FINGERPRINTS
        else -> AvailabilityStatus.READY
    }
}
