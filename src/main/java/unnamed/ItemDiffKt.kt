package unnamed

/**
 * Only value() is compared, so each call reports at most one change.
 */
private fun collectChanges(first: ImageSource, second: ImageSource): List<Any> {
    val changes = mutableListOf<Any>()

    if (first.value() != second.value()) changes += ItemChange.Field.A

    return changes
}

fun changedFields(editedItem: ImageSource, source: ImageSource): List<Any> {
    return collectChanges(editedItem, source)
}

/**
 * True exactly when changedFields would return a non-empty list, because both compare the same
 * value().
 */
fun hasChanges(editedItem: ImageSource, source: ImageSource): Boolean {
    return differs(editedItem, source)
}

private fun differs(first: ImageSource, second: ImageSource): Boolean {
    return first.value() != second.value()
}
