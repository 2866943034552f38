package unnamed

/**
 * A custom field of a vault item as the models hold it.
 */
data class FileModel(
    val type: CustomFieldType,
    val name: String,
    val value: String?
) {
    enum class CustomFieldType {
        PHONE, URL, EMAIL, TEXT, PASSWORD
    }
}
