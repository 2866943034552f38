package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A note paragraph in the stored JSON: its number and, for a checklist line, its checkbox.
 */
data class ParagraphElementData(
    @SerializedName("number")
    val number: Int,
    @SerializedName("checkbox")
    val checkbox: ElementItemDataCheckbox?
)
