/*
 * Immutable prompt state holding a type, visibility, counters and a time. Three counters fix their
 * JSON names through SerializedName.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime

class PromptState(
    val type: NotificationState.Type2,
    val visible: Boolean,
    val counter: Int,
    @SerializedName("openAppCounter") val openAppCounter: Int,
    @SerializedName("notNowCounter") val notNowCounter: Int,
    @SerializedName("openByUser") val openByUser: Int,
    val time: LocalDateTime,
) {
    companion object
}
