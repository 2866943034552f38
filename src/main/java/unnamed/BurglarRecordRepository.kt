package unnamed

import io.reactivex.Observable
import java.util.Date

class BurglarRecordRepository(
    private val burglarRecordsDao: ItemStore
) {

    /**
     * Store a new record
     */
    fun insertRecord(fileName: String) {
        // Stamped with the time of insertion; callers can't supply a date.
        burglarRecordsDao.insertItem(
            BurglarRecord(
                fileName = fileName,
                createTime = Date()
            )
        )
    }

    /**
     * Clear all records
     */
    fun clearRecords() = burglarRecordsDao.clearItems()

    /**
     * Removes the particular record from the log
     */
    fun deleteRecord(info: BurglarRecord) {
        // Only the id matters; other fields of info don't pick the row.
        burglarRecordsDao.deleteItem(info.id)
    }

    /**
     * Return the list of break-in attempts
     */
    fun observeRecords(): Observable<List<BurglarRecord>> = burglarRecordsDao.observeItems()
}
