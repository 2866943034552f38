package unnamed

import org.threeten.bp.LocalDateTime

/**
 * A row of the `files` table as the repositories use it: an encrypted file or folder of the photo
 * vault, or a META row. childCount is not stored; it is counted when folders are listed.
 */
data class FileContainerItem(
    val id: String,
    val parentId: String?,
    val type: ItemType,
    val creationTime: LocalDateTime,
    val updateTime: LocalDateTime?,
    val weight: Long,
    var key: String,
    var data: String,
    var signature: String,
    val isFavorite: Boolean,
    var childCount: Int = 0
) {
    enum class ItemType {
        META,
        ELEMENT
    }
}
