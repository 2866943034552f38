package unnamed

/**
 * Storage contract for container items and files. The bulk writers applyOperations and
 * saveAllItems report success as a Boolean rather than throwing.
 */
interface ContainerRepository2 {

    fun findItem(id: String): v52<FileContainerItem>

    fun loadFile(id: String): bx1<FileContainerItem?>

    fun getContainer(): ContainerInfo

    fun observeItems(): w41<List<ContainerItem>>

    fun observeFilesByType(type: FileItemType): v52<List<FileContainerItem>>

    fun observeFiles(): w41<List<FileContainerItem>>

    fun getItemsByType(type: ItemType?): List<ContainerItem>

    fun getFilesByType(type: FileItemType): List<FileContainerItem>

    fun saveContainer(info: ContainerInfo, items: List<ContainerItem>, files: List<FileContainerItem>)

    fun observeItem(containerItemId: String): w41<ContainerItem>

    fun saveItem(item: ContainerItem)

    fun saveItems(items: List<ContainerItem>)

    fun saveFiles(files: List<FileContainerItem>)

    fun getAllItems(): List<ContainerItem>

    fun getAllFiles(): List<FileContainerItem>

    fun countItems(type: ItemType): Int

    fun applyOperations(operations: List<ContainerOperation>): Boolean

    fun removeFile(id: String)

    fun updateFile(file: FileContainerItem)

    fun deleteFile(file: FileContainerItem)

    fun clear()

    fun flushPendingChanges()

    fun saveAllItems(containerItems: List<ContainerItem>, fileContainerItems: List<FileContainerItem>): Boolean

    fun observeChildFiles(parentId: String): v52<List<FileContainerItem>>

     /**
      * Batch steps for applyOperations. ItemsOperation carries container items, and
      * DeleteOperation carries item ids, which may be null.
      */
     sealed class ContainerOperation {
        class ItemsOperation(val containerItems: List<ContainerItem>): ContainerOperation()
        class DeleteOperation(val ids: List<String>?) : ContainerOperation()
    }

}
