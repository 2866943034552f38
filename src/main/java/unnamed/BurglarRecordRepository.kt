package unnamed

import java.util.Date

class BurglarRecordRepository(
    private val burglarRecordsDao: ItemStore
) {

    /**
     * Store a new record
     */
    fun insertRecord(fileName: String) {
        // Stamped with the time of insertion; callers can't supply a date.
        burglarRecordsDao.insert(
            BurglarRecord2(
                fileName = fileName,
                date = Date()
            )
        )
    }

    /**
     * Clear all records
     */
    fun clearRecords() = burglarRecordsDao.clear()

    /**
     * Removes the particular record from the log
     */
    fun deleteRecord(info: BurglarRecord) {
        // Only the id matters; other fields of info don't pick the row.
        burglarRecordsDao.delete(info.id)
    }

    /**
     * Return the list of break-in attempts
     */
    fun observeRecords(): Observable<List<BurglarRecord>> = burglarRecordsDao.observe()
}
