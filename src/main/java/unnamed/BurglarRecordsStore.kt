package unnamed

class BurglarRecordsStore(
    private val burglarRecordsDaoWrapper: BurglarRecordRepository,
    private val fileDataSource: FileDataSource2,
    private val scheduler: kx2
) : BurglarRepository {

    /**
     * Record reads are observed on the injected scheduler.
     */
    override fun getRecords(): v52<List<BurglarRecord>> =
        burglarRecordsDaoWrapper.observeRecords()
            .q0(scheduler)

    override fun clearAll(): vw =
        vw
            .o { clearAllSync() }
            .B(scheduler)

    override fun deleteRecordByFileName(fileName: String): vw =
        vw
            .o { deleteRecordSync(fileName) }
            .B(scheduler)

    override fun saveRecord(info: BurglarRecord): vw =
        vw
            .o { saveRecordSync(info) }
            .B(scheduler)

    /**
     * Database records are cleared before the stored files.
     */
    private fun clearAllSync() {
        burglarRecordsDaoWrapper.clearRecords()
        fileDataSource.clearAll()
    }

    private fun saveRecordSync(burglarFileData: BurglarRecord) {
        burglarRecordsDaoWrapper.deleteRecord(burglarFileData)
        fileDataSource.deleteFile(burglarFileData)
    }

    private fun deleteRecordSync(fileName: String) {
        burglarRecordsDaoWrapper.insertRecord(fileName)
    }
}
