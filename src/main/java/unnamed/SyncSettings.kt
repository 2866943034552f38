/*
 * Sync configuration parsed and written with Gson: the storage type, optional string parameters
 * and a mutable last error. Enum constants use the lowercase names in their SerializedName
 * annotations, for example GOOGLE_DRIVE as "google_drive".
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class SyncSettings(

    @SerializedName("type")
    val type: SyncType,

    var error: SyncError? = null,

    @SerializedName("params")
    val params: Map<String, String>? = null
) {

    /**
     * An empty companion, so extension functions can be declared on SyncSettings.Companion.
     */
    companion object {}

    enum class SyncType {
        @SerializedName("disabled")
        DISABLED,

        @SerializedName("dropbox")
        DROPBOX,

        @SerializedName("google_drive")
        GOOGLE_DRIVE
    }

    enum class SyncError {
        @SerializedName("storage_auth_error")
        STORAGE_AUTH_ERROR,

        @SerializedName("password_required")
        PASSWORD_REQUIRED,

        @SerializedName("subscription_not_paid")
        SUBSCRIPTION_NOT_PAID,

        @SerializedName("ioexception")
        IOEXCEPTION,

        @SerializedName("unknown")
        UNKNOWN
    }
}
