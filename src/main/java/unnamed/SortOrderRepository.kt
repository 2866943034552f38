package unnamed

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Where the list sort choices are kept: the discount-card order shown on the discount tab, and
 * the element order (with the manual id list) that dragging writes.
 */
interface SortOrderRepository {

    fun observeSortOrder(): Observable<FileSortOrder>

    fun saveElementOrder(sortOrder: SortOrder, ids: List<String>?): Completable

    fun saveSortOrder(sortOrder: FileSortOrder): Completable
}
