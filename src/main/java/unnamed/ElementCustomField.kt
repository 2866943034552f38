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
    enum class CustomFieldType(val customFieldType: RawCustomField.CustomFieldType) {
        /**
         * The SerializedName strings are the JSON values. Each constant wraps its RawCustomField
         * counterpart.
         */
        @SerializedName("phone")
        PHONE(RawCustomField.CustomFieldType.PHONE),
        @SerializedName("url")
        URL(RawCustomField.CustomFieldType.URL),
        @SerializedName("email")
        EMAIL(RawCustomField.CustomFieldType.EMAIL),
        @SerializedName("text")
        TEXT(RawCustomField.CustomFieldType.TEXT),
        @SerializedName("password")
        PASSWORD(RawCustomField.CustomFieldType.PASSWORD);

        companion object{
            fun fromCustomFieldType(customFieldType: RawCustomField.CustomFieldType): CustomFieldType {
                // An unmatched raw type falls back to PHONE instead of throwing.
                return values().find { it.customFieldType == customFieldType } ?: PHONE
            }
        }
    }
}
