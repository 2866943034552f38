/*
 * Holds one stored container item: id, type, timestamps, weight, optional key and data, and a
 * required signature.
 */
package unnamed

import org.threeten.bp.LocalDateTime

class ContainerItemRecord(

    val id: String,

    var type: ContainerItem.ItemType,

    val creationTime: LocalDateTime,

    val updateTime: LocalDateTime?,

    val weight: Long,

    val key: String?,

    val data: String?,

    val signature: String,
) {

    companion object
}
