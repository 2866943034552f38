/*
 * A VaultItem whose type is always NOTE. The id, the two times and the weight go to the base
 * class, and the note's own fields are kept here; all of them except isFavorite may be null.
 */
package unnamed

import org.threeten.bp.LocalDateTime

class NoteItem(
        id: String,
        creationTime: LocalDateTime,
        updateTime: LocalDateTime?,
        weight: Long,
        val title: String?,
        val color: String?,
        val background: String?,
        val isFavorite: Boolean,
        val text: String?,
        val customFields: List<FileModel>?,
        val paragraphs: ArrayList<ParagraphModel>?
) : VaultItem(id, creationTime, updateTime, VaultItem.ItemType.NOTE, weight) {
    companion object
}
