/*
 * Holds the data of one payment card as a vault item: it passes id, creation and update times and
 * weight to VaultItem with the CARD item type, and keeps the card's own details as read-only
 * properties.
 */
package unnamed

import org.threeten.bp.LocalDateTime

class PaymentCard(
    id: String,

    creationTime: LocalDateTime,

    updateTime: LocalDateTime?,

    weight: Long,

    val title: String,

    val bankName: String?,

    val color: String?,

    val background: String?,

    val isFavorite: Boolean,

    val number: String?,

    val cardholderName: String?,

    val companyName: String?,

    val expirationDate: LocalDateTime?,

    val cvv: String?,

    val pin: String?,

    val currency: String?,

    val customFields: List<FileModel>?

) : VaultItem(id, creationTime, updateTime, VaultItem.ItemType.CARD, weight) {

    companion object
}
