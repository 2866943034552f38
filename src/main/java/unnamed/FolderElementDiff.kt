package unnamed

/** A folder in the list: the same item while its id is; a change names what its row redraws. */
object FolderElementDiff {

    fun areEquivalent(first: FolderElement, second: FolderElement): Boolean = first.id == second.id

    fun findDifferences(first: FolderElement, second: FolderElement): List<Any?> {
        val changes = ArrayList<Any?>()
        if (first.title != second.title) changes.add(Payloads.Fields.NAME)
        if (first.childCount != second.childCount) changes.add(Payloads.Fields.CHILDREN_COUNT)
        if (first.color != second.color) changes.add(Payloads.Fields.COLOR)
        return changes
    }
}
