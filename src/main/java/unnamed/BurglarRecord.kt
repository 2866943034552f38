package unnamed

import java.util.Date

/**
 * A row of `burglar_records` as BurglarRecordDao reads it: an intruder photo's file name (in the
 * burglar photos folder) and when it was taken.
 */
data class BurglarRecord(
    val id: Long,
    val fileName: String?,
    val createTime: Date
)
