/*
 * Gson-mapped checkbox state, read from and written to the "isOn" key.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ElementItemDataCheckbox(
    @SerializedName("isOn")
    val isOn: Boolean
    )
