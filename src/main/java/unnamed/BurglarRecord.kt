package unnamed

import java.util.Date

/**
 * One break-in attempt: the photo taken at a wrong PIN and when (a row of burglar_records).
 */
data class BurglarRecord(
    val id: Long = 0,
    val fileName: String,
    val createTime: Date
)
