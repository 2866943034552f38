package unnamed

/**
 * Only type is fixed. id, the timestamps and weight can be reassigned after construction.
 */
abstract class VaultItem constructor(
        var id: String,
        var creationTime: Timestamp,
        var updateTime: Timestamp?,
        val type: ItemType,
        var weight: Long
) {

    enum class ItemType {
        CARD, PASSWORD, NOTE, DISCOUNT_CARD
    }
}
