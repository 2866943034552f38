/*
 * Contract for container storage: one ContainerInfo plus lists of ContainerItem and
 * FileContainerItem. They can be read once as plain values or watched as Rx streams. They can be
 * written one at a time, in batches, or as a sequence of ContainerOperation.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import unnamed.ContainerItem.ItemType
import unnamed.FileContainerItem.ItemType as FileItemType

interface ContainerRepository2 {

    fun findItem(id: String): Observable<FileContainerItem>

    /**
     * Maybe lets the result complete empty instead of emitting a file.
     */
    fun loadFile(id: String): Maybe<FileContainerItem>

    /**
     * Nullable, so callers must handle the case where no container is stored.
     */
    fun getContainer(): ContainerInfo?

    fun observeItems(): Flowable<List<ContainerItem>>

    fun observeFilesByType(type: FileItemType): Observable<List<FileContainerItem>>

    fun observeFiles(): Flowable<List<FileContainerItem>>

    fun getItemsByType(type: ItemType): List<ContainerItem>

    fun getFilesByType(type: FileItemType): List<FileContainerItem>

    fun saveContainer(info: ContainerInfo, items: List<ContainerItem>, files: List<FileContainerItem>)

    fun observeItem(containerItemId: String): Flowable<ContainerItem>

    fun saveItem(item: ContainerItem)

    fun saveItems(items: List<ContainerItem>)

    fun saveFiles(files: List<FileContainerItem>)

    fun getAllItems(): List<ContainerItem>

    fun getAllFiles(): List<FileContainerItem>

    fun countItems(type: ItemType): Int

    /**
     * The Boolean result reports whether the whole list of operations was applied.
     */
    fun applyOperations(operations: List<ContainerOperation>): Boolean

    fun removeFile(id: String)

    fun updateFile(file: FileContainerItem)

    fun storeFile(file: FileContainerItem)

    fun clear()

    fun flushPendingChanges()

    fun saveAllItems(containerItems: List<ContainerItem>, fileContainerItems: List<FileContainerItem>): Boolean

    /**
     * parentId is nullable, so callers may ask for files with no parent id.
     */
    fun observeChildFiles(parentId: String?): Observable<List<FileContainerItem>>

     sealed class ContainerOperation {
        class ItemsOperation(val items: List<ContainerItem>): ContainerOperation()
        // ids is nullable; what a null list means is left to the implementation.
        class DeleteOperation(val ids: List<String>?) : ContainerOperation()
    }

}
