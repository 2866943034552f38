/*
 * Extensions that add, remove or retain the elements of an Iterable in a mutable collection and
 * report whether the receiver changed.
 */
package unnamed

/**
 * add(v) comes before the ||, so every element is added even after an earlier add returned true.
 */
fun <T> MutableCollection<in T>.addAllTo(elements: Iterable<T>): Boolean =
        if (elements is Collection<*>) addAll(elements as Collection<T>) else elements.fold(false) { acc, v -> add(v) || acc }

fun <T> MutableCollection<in T>.removeAllFrom(elements: Iterable<T>): Boolean = removeAll(CollectionConversions.toCollectionFor(elements, this))

fun <T> MutableCollection<in T>.retainAllFrom(elements: Iterable<T>): Boolean = retainAll(CollectionConversions.toCollectionFor(elements, this))
