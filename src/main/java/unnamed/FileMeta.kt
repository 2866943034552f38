package unnamed

import org.threeten.bp.LocalDateTime

/**
 * A META row of the `files` table, decrypted: the sort order of folders and files, or the trash
 * (ids of removed files, for the sync to delete them remotely).
 */
sealed class FileMeta(val kind: Kind) {
    abstract val id: String
    abstract val creationTime: LocalDateTime
    abstract var updateTime: LocalDateTime?

    enum class Kind { ORDER, TRASH }

    class Order(
        override val id: String,
        override val creationTime: LocalDateTime,
        override var updateTime: LocalDateTime?,
        val order: SortMode
    ) : FileMeta(Kind.ORDER)

    class Trash(
        override val id: String,
        override val creationTime: LocalDateTime,
        override var updateTime: LocalDateTime?,
        val removedFiles: MutableSet<Element>
    ) : FileMeta(Kind.TRASH)
}
