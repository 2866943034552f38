package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The barcode of a discount card in the stored JSON: its content and its format name
 * (e.g. "org.iso.QRCode").
 */
data class DocumentEntry(
    @SerializedName("number")
    val number: String,
    @SerializedName("type")
    val type: String
)
