package unnamed

interface ItemStore {
    /**
     * Reads return BurglarRecord, while inserts take BurglarRecord2.
     */
    fun observeItems(): v52<List<BurglarRecord>>
    fun insertItem(item: BurglarRecord2)
    fun deleteItem(id: Long)
    fun clearItems()
}
