package unnamed

/**
 * The kinds of custom field the user can add to an element: the name it starts with, its icon,
 * and the value type it stores.
 */
enum class CustomFieldType(val title: Int, val icon: Int, val valueType: FileModel.CustomFieldType) {
    TEXT(R.string.custom_field_text, R.drawable.ic_field_text, FileModel.CustomFieldType.TEXT),
    PASSWORD(R.string.custom_field_password, R.drawable.ic_field_password, FileModel.CustomFieldType.PASSWORD),
    PHONE(R.string.custom_field_phone, R.drawable.ic_field_phone, FileModel.CustomFieldType.PHONE),
    EMAIL(R.string.custom_field_email, R.drawable.ic_field_email, FileModel.CustomFieldType.EMAIL),
    URL(R.string.custom_field_url, R.drawable.ic_field_url, FileModel.CustomFieldType.URL)
}
