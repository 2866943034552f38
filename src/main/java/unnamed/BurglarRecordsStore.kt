/*
 * Implements the record repository by pairing a record store with a photo file source, and wraps
 * each synchronous write in a Completable that runs on the injected scheduler. Reads come straight
 * from the record store's observable. Clearing and deleting change the records first and then the
 * photo files, while saving only inserts a record and touches no file.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler

class BurglarRecordsStore(
    private val burglarRecordsDaoWrapper: BurglarRecordRepository,
    private val fileDataSource: FileDataSource2,
    private val scheduler: Scheduler
) : BurglarRepository {

    /**
     * Records are read on the injected scheduler.
     */
    override fun getRecords(): Observable<List<BurglarRecord>> =
        burglarRecordsDaoWrapper.observeRecords()
            .subscribeOn(scheduler)

    /**
     * fromAction defers the work until subscription, so calling clearAll, saveRecord or
     * deleteRecord without subscribing changes nothing.
     */
    override fun clearAll(): Completable =
        Completable
            .fromAction { clearAllSync() }
            .subscribeOn(scheduler)

    override fun saveRecord(fileName: String): Completable =
        Completable
            .fromAction { saveRecordSync(fileName) }
            .subscribeOn(scheduler)

    override fun deleteRecord(info: BurglarRecord): Completable =
        Completable
            .fromAction { deleteRecordSync(info) }
            .subscribeOn(scheduler)

    /**
     * Records are cleared before photos; if clearRecords throws, the Completable errors and
     * clearBurglarPhotos never runs.
     */
    private fun clearAllSync() {
        burglarRecordsDaoWrapper.clearRecords()
        fileDataSource.clearBurglarPhotos()
    }

    private fun deleteRecordSync(burglarFileData: BurglarRecord) {
        burglarRecordsDaoWrapper.deleteRecord(burglarFileData)
        fileDataSource.deleteBurglarPhoto(burglarFileData)
    }

    private fun saveRecordSync(fileName: String) {
        burglarRecordsDaoWrapper.insertRecord(fileName)
    }
}
