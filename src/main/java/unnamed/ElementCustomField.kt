/*
 * Holds one named custom field, such as a phone number or an email address, as Gson reads it from
 * the "type", "name" and "value" keys; value may be null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ElementCustomField(
    @SerializedName("type")
    val type: CustomFieldType,

    @SerializedName("name")
    val name: String,

    @SerializedName("value")
    val value: String?
){
    enum class CustomFieldType(val customFieldType: FileModel.CustomFieldType) {
        @SerializedName("phone")
        PHONE(FileModel.CustomFieldType.PHONE),
        @SerializedName("url")
        URL(FileModel.CustomFieldType.URL),
        @SerializedName("email")
        EMAIL(FileModel.CustomFieldType.EMAIL),
        @SerializedName("text")
        TEXT(FileModel.CustomFieldType.TEXT),
        @SerializedName("password")
        PASSWORD(FileModel.CustomFieldType.PASSWORD);

        companion object{
            /**
             * Finds the constant that wraps the given FileModel type by scanning all values in
             * turn; an unmatched type yields PHONE rather than null.
             */
            fun fromCustomFieldType(customFieldType: FileModel.CustomFieldType): CustomFieldType {
                return values().find { it.customFieldType == customFieldType } ?: PHONE
            }
        }
    }
}
