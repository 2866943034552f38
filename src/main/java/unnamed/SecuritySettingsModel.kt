/*
 * Gson model of stored security settings, with pinLength read and written under pin_length.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class SecuritySettingsModel(
    @SerializedName("pin_length") val pinLength: Int,
)
