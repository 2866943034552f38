package unnamed

/**
 * DAO of the container's `info` table: one text value per key.
 */
interface KeyValueStore {
    fun findByKey(key: String): KeyValuePair?

    /**
     * Replaces any value already stored under the same key.
     */
    fun insert(entity: KeyValuePair)

    fun remove(key: String)
}
