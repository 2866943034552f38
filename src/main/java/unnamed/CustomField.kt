package unnamed

/**
 * A custom field as the screens and folders hand it over.
 */
data class CustomField(
    val type: FileModel.CustomFieldType,
    val name: String,
    val value: String?
)
