/*
 * Base for stored vault entries: an id, a creation time, an optional update time, a fixed type and
 * a mutable weight.
 */
package unnamed

import org.threeten.bp.LocalDateTime

abstract class VaultItem constructor(
        var id: String,
        var creationTime: LocalDateTime,
        var updateTime: LocalDateTime?,
        val type: ItemType,
        var weight: Long
) {

    enum class ItemType {
        CARD, PASSWORD, NOTE, DISCOUNT_CARD
    }
}
