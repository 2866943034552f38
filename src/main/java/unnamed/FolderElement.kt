/*
 * Folder entry of the content list that exposes its name as the title. Identity is id plus
 * parentId only: two elements with the same id and parent are equal and hash alike even if name,
 * colour, counts or timestamps differ.
 */
package unnamed

import org.threeten.bp.LocalDateTime

class FolderElement(
    var id: String,
    var parentId: String?,
    val name: String,
    val color: String,
    val background: String?,
    val icon: String?,
    val createTime: LocalDateTime,
    var modifyTime: LocalDateTime?,
    val weight: Long,
    val isFavorite: Boolean,
    val folderType: FolderType,
    val orderType: SortOrder?,
    val customFields: List<CustomField>?,
    val childCount: Int
) : ContentElement {

    override val title: String
        get() = name

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is FolderElement) {
            return false
        }

        if (id != other.id) {
            return false
        }

        if (parentId != other.parentId) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // A null parentId adds 0, so folders without a parent hash on their id alone.
        result = 31 * result + (parentId?.hashCode() ?: 0)
        return result
    }

    override fun lastModified(): LocalDateTime? {
        return modifyTime
    }
}
