/*
 * Converts custom fields between three forms: the stored FileModel, the transfer CustomField and
 * the in-app ElementCustomField. It copies name and value and maps the type through
 * ElementCustomField.CustomFieldType.
 */
package unnamed

object CustomFieldMapper {

/**
 * Null input gives null; otherwise the stored type is translated through fromCustomFieldType.
 */
fun fromNullableStored(customField: FileModel?): ElementCustomField? {
    return customField?.let {
        ElementCustomField(
            type = ElementCustomField.CustomFieldType.fromCustomFieldType(it.type),
            name = it.name,
            value = it.value
        )
    }
}

fun fromTransferField(customField: CustomField): ElementCustomField {
    return ElementCustomField(
        type = ElementCustomField.CustomFieldType.fromCustomFieldType(customField.type),
        name = customField.name,
        value = customField.value
    )
}

/**
 * Returns null, dropping the field, unless the element and its type, name and value are all
 * non-null.
 */
fun toStoredField(elementCustomField: ElementCustomField?): FileModel? {
    return if (elementCustomField?.type != null && elementCustomField.name != null && elementCustomField.value != null) {
        FileModel(
            type = elementCustomField.type.customFieldType,
            name = elementCustomField.name,
            value = elementCustomField.value
        )
    } else {
        null
    }
}

/**
 * Arguments are passed by position as type, name, value, not by name as in the other mappers.
 */
fun toTransferField(elementCustomField: ElementCustomField): CustomField {
    return CustomField(
        elementCustomField.type.customFieldType,
        elementCustomField.name,
        elementCustomField.value
    )
}
}
