package unnamed

object Fields {
    /**
     * Order of folders and files while the vault holds no ORDER meta row.
     */
    @JvmField
    val DEFAULT_SORT_ORDER = SortOrder.CREATION_TIME_DESC

    /** What changed in a grid cell (ContentComparator), or its selection. */
    enum class Payload { CHECKED, UNCHECKED, TITLE, SUBTITLE }
}
