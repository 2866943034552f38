/*
 * Gson model of one stored item: id, type, creation and update times, key, data and signature,
 * each mapped to a snake_case JSON name.
 */
package unnamed

import org.threeten.bp.LocalDateTime
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ContainerItem(
        @Expose @SerializedName("id")
        val id: String?,
        @Expose @SerializedName("type")
        var type: ItemType?,
        @Expose @SerializedName("creation_time")
        val creationTime: LocalDateTime,
        @Expose @SerializedName("update_time")
        val updateTime: LocalDateTime?,
        @Expose @SerializedName("key")
        var key: String?,
        @Expose @SerializedName("data")
        var data: String?,
        @Expose @SerializedName("signature")
        var signature: String?) {
    /**
     * SerializedName maps these constants to "meta" and "element", and Gson reads any other string
     * as null.
     */
    enum class ItemType {
        @Expose
        @SerializedName("meta")
        META,

        @Expose
        @SerializedName("element")
        ELEMENT
    }
}
