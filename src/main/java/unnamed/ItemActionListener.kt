package unnamed

/**
 * Told about an action on one list item.
 */
fun interface ItemActionListener<T> {
    fun onAction(item: T)
}
