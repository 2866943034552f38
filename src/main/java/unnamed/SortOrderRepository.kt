package unnamed

import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * The stored sort choices (the ORDER meta item): the element order, manual with its ids or by
 * creation time, and the discount cards' order.
 */
interface SortOrderRepository {

    fun observeSortOrder(): Flowable<FileSortOrder>

    fun saveElementOrder(sortOrder: SortOrder, ids: List<String>?): Completable

    fun saveSortOrder(sortOrder: FileSortOrder): Completable
}
