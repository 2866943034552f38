package unnamed

// Returns the receiver as a collection, copying it only where needsCopy or copyToArrayList ask for it.
fun <T> Iterable<T>.plus(source: Iterable<T>): Collection<T> {
    return when (this) {
        is Set<T> -> this
        is Collection<T> -> if (source is Collection<T> && source.size < 2) {
            this
        } else {
            if (this.needsCopy()) CollectionsBase.toMutableList(this) else this
        }
        else -> if (PlatformFlags.copyToArrayList) CollectionsBase.toMutableList(this) else this.toList()
    }
}

private fun <T> Collection<T>.needsCopy(): Boolean {
    // Only ArrayLists of more than two elements are copied, and only while the flag is on.
    return PlatformFlags.copyToArrayList && this.size > 2 && this is ArrayList<*>
}
