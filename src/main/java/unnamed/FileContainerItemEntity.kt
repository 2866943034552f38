/*
 * Mutable data class for one file container item, with an optional parent id and a favorite flag;
 * equality compares every field.
 */
package unnamed

import org.threeten.bp.LocalDateTime

public data class FileContainerItem2(

    val id: String,

    val parentId: String?,

    var type: FileContainerItem.ItemType,

    var creationTime: LocalDateTime,

    var updateTime: LocalDateTime?,

    var weight: Long,

    var key: String,

    var data: String,

    var signature: String,

    var isFavorite: Boolean,

)
