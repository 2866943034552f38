/*
 * Holds vault items with a sort order; elements returns the same list.
 */
package unnamed

data class ElementsList(
    val list: List<VaultItem>,
    val sortOrder: SortOrder
) {
    val elements get() = list
}
