/*
 * Sort options: manual, or ascending and descending by creation time, name and size.
 */
package unnamed

enum class SortOrder {
    MANUAL,
    CREATION_TIME_ASC,
    CREATION_TIME_DESC,
    NAME_A_Z,
    NAME_Z_A,
    SIZE_ASC,
    SIZE_DESC
}
