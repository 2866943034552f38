package unnamed

/**
 * One-to-one mapping between SortMode and SortOrder2 in both directions, with null mapping to
 * null.
 */
object SortOrderMapper {
    @JvmStatic
    fun toSortOrder(orderType: SortMode?): SortOrder2? {
        // The when has no else branch, so adding an enum constant breaks compilation until it is
        // mapped here.
        return when(orderType) {
            null -> null
            SortMode.MANUAL -> SortOrder2.MANUAL
            SortMode.CREATION_TIME_DESC -> SortOrder2.CREATION_TIME_DESC
            SortMode.CREATION_TIME_ASC -> SortOrder2.CREATION_TIME_ASC
            SortMode.NAME_A_Z -> SortOrder2.NAME_A_Z
            SortMode.NAME_Z_A -> SortOrder2.NAME_Z_A
            SortMode.SIZE_ASC -> SortOrder2.SIZE_ASC
            SortMode.SIZE_DESC -> SortOrder2.SIZE_DESC
        }
    }

    @JvmStatic
    fun toSortOrderType(orderType: SortOrder2?): SortMode? {
        return when(orderType) {
            null -> null
            SortOrder2.MANUAL -> SortMode.MANUAL
            SortOrder2.CREATION_TIME_DESC -> SortMode.CREATION_TIME_DESC
            SortOrder2.CREATION_TIME_ASC -> SortMode.CREATION_TIME_ASC
            SortOrder2.NAME_A_Z -> SortMode.NAME_A_Z
            SortOrder2.NAME_Z_A -> SortMode.NAME_Z_A
            SortOrder2.SIZE_ASC -> SortMode.SIZE_ASC
            SortOrder2.SIZE_DESC -> SortMode.SIZE_DESC
        }
    }
}
