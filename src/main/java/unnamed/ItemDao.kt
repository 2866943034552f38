/*
 * Declares the operations on the vault's file and folder records: inserts, deletes by id, lookups
 * by id, type or parent, and counts. One-shot lookups return plain lists, counts or a Maybe, while
 * the observe methods return Observable or Flowable streams.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * DAO of the container's `files` table (files and folders of the photo vault).
 */
interface ItemDao {
    fun insert(item: FileContainerItem2)

    fun insertAll(items: List<FileContainerItem2>)

    fun delete(itemId: String)

    fun clearAll()

    /**
     * The Maybe can complete without a value, unlike the list results of the other lookups.
     */
    fun findById(itemId: String): Maybe<FileContainerItem2>

    fun observeById(itemId: String): Observable<List<FileContainerItem2>>

    fun getAll(): List<FileContainerItem2>

    fun observeAll(): Flowable<List<FileContainerItem2>>

    fun observeByType(type: FileContainerItem.ItemType): Observable<List<FileContainerItem2>>

    fun getByType(type: FileContainerItem.ItemType): List<FileContainerItem2>

    /**
     * parentId is nullable, both here and in countChildren.
     */
    fun observeChildren(parentId: String?): Observable<List<FileContainerItem2>>

    fun countAll(): Int

    fun countChildren(parentId: String?): Int
}
