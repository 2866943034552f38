/*
 * Both conversions are plain when expressions marked @JvmStatic, so Java callers can call
 * SortOrderMapper.toSortOrder directly instead of going through INSTANCE.
 */
package unnamed

/**
 * One-to-one mapping between SortMode and SortOrder in both directions, with null mapping to
 * null.
 */
object SortOrderMapper {
    @JvmStatic
    fun toSortOrder(orderType: SortMode?): SortOrder? {
        // This when is an expression with no else branch, so it compiles only while it lists every
        // SortMode constant; adding a constant forces a new branch here.
        return when(orderType) {
            null -> null
            SortMode.MANUAL -> SortOrder.MANUAL
            SortMode.CREATION_TIME_DESC -> SortOrder.CREATION_TIME_DESC
            SortMode.CREATION_TIME_ASC -> SortOrder.CREATION_TIME_ASC
            SortMode.NAME_A_Z -> SortOrder.NAME_A_Z
            SortMode.NAME_Z_A -> SortOrder.NAME_Z_A
            SortMode.SIZE_ASC -> SortOrder.SIZE_ASC
            SortMode.SIZE_DESC -> SortOrder.SIZE_DESC
        }
    }

    @JvmStatic
    fun toSortOrderType(orderType: SortOrder?): SortMode? {
        // Inverse of toSortOrder, e.g. SortOrder.NAME_Z_A maps back to SortMode.NAME_Z_A, so a
        // round trip returns the starting value.
        return when(orderType) {
            null -> null
            SortOrder.MANUAL -> SortMode.MANUAL
            SortOrder.CREATION_TIME_DESC -> SortMode.CREATION_TIME_DESC
            SortOrder.CREATION_TIME_ASC -> SortMode.CREATION_TIME_ASC
            SortOrder.NAME_A_Z -> SortMode.NAME_A_Z
            SortOrder.NAME_Z_A -> SortMode.NAME_Z_A
            SortOrder.SIZE_ASC -> SortMode.SIZE_ASC
            SortOrder.SIZE_DESC -> SortMode.SIZE_DESC
        }
    }
}
