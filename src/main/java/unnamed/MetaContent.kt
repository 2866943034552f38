package unnamed

import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime

/**
 * The JSON "value" of a files-table META row (see FileMetaMapper); field names as the container's
 * own META rows use them (ElementBase).
 */
sealed class MetaContent {
    class Order(@SerializedName("order_type") val orderType: String?) : MetaContent()

    class Trash(@SerializedName("elements") val removedItems: Set<RemovedItem>) : MetaContent() {
        data class RemovedItem(
            @SerializedName("id") val id: String,
            @SerializedName("time") val time: LocalDateTime
        )
    }
}
