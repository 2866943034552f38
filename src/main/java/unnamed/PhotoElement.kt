/*
 * Media entry of the content list that carries its identifiers, timestamps, size, format, custom
 * fields and a property map. Equality and hash use only id and title. Renaming through the mutable
 * title changes its identity, so an element added to a hashed collection before a rename is not
 * found there afterwards.
 */
package unnamed

import org.threeten.bp.LocalDateTime

class PhotoElement(
    val id: String,
    var parentId: String?,
    override var title: String,
    val key: String,
    val createTime: LocalDateTime,
    var modifyTime: LocalDateTime?,
    val weight: Long,
    val thumbnail: String?,
    val format: String?,
    val size: Long,
    val imageType: DocumentType?,
    val mediaType: MediaType2,
    val isFavorite: Boolean,
    val customFields: List<CustomField>?,
    val properties: Map<String, String>
) : ContentElement {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is PhotoElement) {
            return false
        }

        if (id != other.id) {
            return false
        }
        // Unlike FolderElement, parentId is ignored, so the same photo under two parents compares
        // equal.
        if (title != other.title) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }

    override fun lastModified(): LocalDateTime? {
        return modifyTime
    }

    override fun toString(): String {
        return "PhotoElement(" +
                "id=$id, " +
                "parentId=$parentId, " +
                "title=$title, " +
                "key=$key, " +
                "createTime=$createTime, " +
                "modifyTime=$modifyTime, " +
                "weight=$weight, " +
                "thumbnail=$thumbnail, " +
                "format=$format, " +
                "size=$size, " +
                "imageType=$imageType, " +
                "mediaType=$mediaType, " +
                "isFavorite=$isFavorite, " +
                "customFields=$customFields, " +
                "properties=$properties" +
                ")"
    }
}
