package unnamed

import java.util.Date

/**
 * The settings file the app downloads: its version, creation time, the limited-time-offer flag
 * and the text styles of the purchase and special-offer screens.
 */
data class RemoteSettings(
    val version: Int,
    val timestamp: Date,
    val limitedTimeIsActive: Boolean,
    val remotePurchaseScreenSettings: RemotePurchaseScreenSettings,
    val remoteSpecialOfferScreenSettings: SpecialOfferScreenSettings
)
