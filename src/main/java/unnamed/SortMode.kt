package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A folder's sort order as its stored JSON names it.
 */
enum class SortMode {
    @SerializedName("manual")
    MANUAL,
    @SerializedName("creation_time_asc")
    CREATION_TIME_ASC,
    @SerializedName("creation_time_desc")
    CREATION_TIME_DESC,
    @SerializedName("name_a_z")
    NAME_A_Z,
    @SerializedName("name_z_a")
    NAME_Z_A,
    @SerializedName("size_asc")
    SIZE_ASC,
    @SerializedName("size_desc")
    SIZE_DESC
}
