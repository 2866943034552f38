package unnamed

object Fields {
    /**
     * Order of folders and files while the vault holds no ORDER meta row.
     */
    @JvmField
    val DEFAULT_SORT_ORDER = SortOrder.CREATION_TIME_DESC
}
