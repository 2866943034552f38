package unnamed

/**
 * What a card reader (an NFC tap or a camera scan) gives the editor: the number, the expiry as
 * "MM/yy" and the holder's name where the card carries them.
 */
data class CardScanResult(
    val number: String,
    val expiry: String?,
    val holderName: String?
)
