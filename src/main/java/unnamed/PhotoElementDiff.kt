package unnamed

/** A vault file in the list: the same item while its id is; a change names what its cell redraws. */
object PhotoElementDiff {

    fun areEquivalent(first: PhotoElement, second: PhotoElement): Boolean = first.id == second.id

    fun findDifferences(first: PhotoElement, second: PhotoElement): List<Any?> {
        val changes = ArrayList<Any?>()
        if (first.title != second.title) changes.add(Fields.Payload.TITLE)
        if (first.format != second.format) changes.add(Fields.Payload.SUBTITLE)
        return changes
    }
}
