package unnamed

/**
 * Java-side collection helpers of the sync merge.
 */
object CollectionUtils {
    /**
     * A new map with the same keys and each value transformed.
     */
    @JvmStatic
    fun <K, V, R> mapValues(map: Map<K, V>, transform: java.util.function.Function<V, R>): Map<K, R> =
        map.mapValuesTo(HashMap()) { transform.apply(it.value) }

    @JvmStatic
    fun <T> removeIf(collection: MutableCollection<T>, predicate: java.util.function.Predicate<T>) {
        collection.removeIf(predicate)
    }
}
