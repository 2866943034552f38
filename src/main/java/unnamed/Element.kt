package unnamed

import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime

/**
 * An entry of the trash: the id of a removed item and when it was removed.
 */
data class Element(
    @SerializedName("id")
    val id: String,
    @SerializedName("time")
    val time: LocalDateTime
)
