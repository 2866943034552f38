/*
 * Gson-serialized record of the container format version, the creation time in UTC, and an update
 * time that defaults to the creation time.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime

/**
 * Container format version and creation time.
 */
data class ContainerInfo(
        @SerializedName("version")
        val version: Int = CONTAINER_FORMAT_VERSION,

        @SerializedName("creation_time")
        val creationTime: LocalDateTime = LocalDateTime.now(TimeConstants.UTC),

        @SerializedName("update_time")
        var updateTime: LocalDateTime? = creationTime
) {
    companion object {
        /**
         * Default version written into newly created records.
         */
        private const val CONTAINER_FORMAT_VERSION = 42
    }
}
