package unnamed

/**
 * Only the corners are compared, so each call reports at most one change.
 */
private fun collectChanges(first: ImageSource, second: ImageSource): List<Any> {
    val changes = mutableListOf<Any>()

    if (first.corners != second.corners) changes += PointsAdapter.Payload.POINTS

    return changes
}

fun changedFields(editedItem: ImageSource, source: ImageSource): List<Any> {
    return collectChanges(editedItem, source)
}

/**
 * True exactly when changedFields would return a non-empty list, because both compare the same
 * corners.
 */
fun hasChanges(editedItem: ImageSource, source: ImageSource): Boolean {
    return differs(editedItem, source)
}

private fun differs(first: ImageSource, second: ImageSource): Boolean {
    return first.corners != second.corners
}
