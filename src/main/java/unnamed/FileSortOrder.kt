package unnamed

/**
 * Each entry fixes both the sort key and the direction.
 */
enum class FileSortOrder {
    /**
     * File name in alphabetical order.
     */
    NAME_A_Z,
    /**
     * File creation date in descending order.
     */
    CREATION_DATE_DESC,
    /**
     * File use time in descending order.
     */
    USE_TIME_DESC
}
