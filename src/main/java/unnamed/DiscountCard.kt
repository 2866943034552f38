/*
 * Holds a discount card vault item: the base VaultItem gets the id, times, weight and the fixed
 * DISCOUNT_CARD type, while this class keeps the card's text, barcode, favorite flag and front and
 * back image data.
 */
package unnamed

import org.threeten.bp.LocalDateTime

class DiscountCard constructor(
    id: String,
    creationTime: LocalDateTime,
    updateTime: LocalDateTime?,
    weight: Long,
    var title: String,
    var lastUsedTime: LocalDateTime?,
    var cardNumber: String?,
    var barcodeNumber: PhoneEntry?,
    var description: String?,
    val isFavorite: Boolean,
    val imagesPublicKey: String,
    var frontImageId: String?,
    val frontImageLastModifiedTime: Long,
    var backImageId: String?,
    val backImageLastModifiedTime: Long,
    var frontThumbnail: String?,
    var backThumbnail: String?
) : VaultItem(id, creationTime, updateTime, VaultItem.ItemType.DISCOUNT_CARD, weight)
