/*
 * Declares storage for BurglarRecord items: an observable list, insert, delete by id and clear.
 */
package unnamed

import io.reactivex.Observable

interface ItemStore {
    fun observeItems(): Observable<List<BurglarRecord>>
    fun insertItem(item: BurglarRecord)
    fun deleteItem(id: Long)
    fun clearItems()
}
