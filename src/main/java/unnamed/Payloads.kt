package unnamed

object Payloads {
    /** What changed in a folder row (ContentComparator), or its selection. */
    enum class Fields { SELECTED, DESELECTED, NAME, CHILDREN_COUNT, COLOR }
}
