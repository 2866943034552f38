package unnamed

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * The break-in log with its photo files.
 */
interface BurglarRepository {
    fun getRecords(): Observable<List<BurglarRecord>>

    fun clearAll(): Completable

    fun saveRecord(fileName: String): Completable

    fun deleteRecord(info: BurglarRecord): Completable
}
