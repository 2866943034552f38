package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Container format version and creation time.
 */
data class ContainerInfo(
        @SerializedName("version")
        val version: Int = CONTAINER_FORMAT_VERSION,

        @SerializedName("creation_time")
        val creationTime: jq1 = jq1.L(cy3.h),

        @SerializedName("update_time")
        var updateTime: jq1? = creationTime
) {
    companion object {
        /**
         * Recorded in new containers by default; updateTime starts equal to creationTime.
         */
        private const val CONTAINER_FORMAT_VERSION = 42
    }
}
