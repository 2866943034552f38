package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Gson reads and writes the three annotated fields under the given JSON keys, whatever the
 * property names.
 */
internal class PromptState(
    val type: BarcodeTypes.BarcodeType,
    val visible: Boolean,
    val counter: Int,
    @SerializedName("openAppCounter") val openAppCounter: Int,
    @SerializedName("notNowCounter") val notNowCounter: Int,
    @SerializedName("openByUser") val openByUser: Int,
    val time: ExpirationDate,
) {
    companion object
}
