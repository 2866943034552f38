package unnamed

import io.reactivex.Flowable

/**
 * DAO of the container's `items` table.
 */
interface ItemDao2 {
    fun getAll(): List<ContainerItemRecord>

    fun getByType(type: ContainerItem.ItemType): List<ContainerItemRecord>

    fun countByType(type: ContainerItem.ItemType): Int

    /**
     * Emits all rows now and again after every change of the table.
     */
    fun observeAll(): Flowable<List<ContainerItemRecord>>

    fun observeById(id: String): Flowable<List<ContainerItemRecord>>

    /**
     * Rows with an id already stored replace the stored ones.
     */
    fun insertAll(items: List<ContainerItemRecord>)

    fun deleteByIds(ids: List<String>)

    fun clearAll()
}
