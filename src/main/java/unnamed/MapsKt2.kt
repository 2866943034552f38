/*
 * Builds read-only maps from pairs, arrays, sequences and other maps. Every builder fills a
 * LinkedHashMap through put, so insertion order is kept and a repeated key keeps its last value.
 * Results that may end up small pass through optimizeReadOnlyMap. It swaps an empty map for the
 * shared empty map and a one-entry map for firstEntryToMap.
 */
package unnamed

internal fun <K, V> Map<K, V>.optimizeReadOnlyMap(): Map<K, V> =
    when (size) {
        0 -> emptyMap()
        1 -> firstEntryToMap()
        else -> this
    }

internal fun <K, V> MutableMap<in K, in V>.putAllFromSequence(pairs: ItemSequence<Pair2<K, V>>): Unit {
    for ((key, value) in pairs) put(key, value)
}

internal fun <K, V> MutableMap<in K, in V>.putAllFromIterable(pairs: Iterable<Pair2<K, V>>): Unit =
    pairs.forEach { (key, value) -> put(key, value) }

internal fun <K, V> MutableMap<in K, in V>.putAllFromArray(pairs: Array<out Pair2<K, V>>): Unit =
    pairs.forEach { (key, value) -> put(key, value) }

/**
 * A Collection's size is known up front, so the map is presized with mapCapacity. Any other
 * Iterable is filled first and shrunk afterwards if it held zero or one pair.
 */
internal fun <K, V> Iterable<Pair2<K, V>>.toMapFromIterable(): Map<K, V> =
    when (this) {
        is Collection -> when (size) {
            0 -> emptyMap()
            1 -> mapOfPair(if (this is List<Pair2<K, V>>) get(0) else iterator().next())
            else -> iterableToMapTo(LinkedHashMap<K, V>(mapCapacity(size)))
        }
        else -> iterableToMapTo(LinkedHashMap<K, V>()).optimizeReadOnlyMap()
    }

internal fun <K, V> Map<out K, V>.toSingletonOrCopy(): Map<K, V> = when (size) {
    0 -> emptyMap()
    1 -> with(this) { firstEntryToMap() }
    else -> copyToLinkedHashMap()
}

/**
 * No pairs give the empty map, but a single pair still yields a LinkedHashMap because this path
 * skips optimizeReadOnlyMap.
 */
internal fun <K, V> mapOfPairs(vararg pairs: Pair2<K, V>): Map<K, V> =
    if (pairs.size > 0) pairs.arrayToMapTo(LinkedHashMap<K, V>(mapCapacity(pairs.size))) else emptyMap()

/**
 * Keys not in the map are ignored; if every key is removed, optimizeReadOnlyMap turns the empty
 * copy into the shared empty map.
 */
public fun <K, V> Map<out K, V>.minusKeysFrom(keys: Iterable<K>): Map<K, V> {
    val result = copyToLinkedHashMap()
    result.keys.removeAllFrom(keys)
    return result.optimizeReadOnlyMap()
}

/**
 * The argument's entries win on key clashes because they are put last; the result is always a
 * fresh LinkedHashMap.
 */
public fun <K, V> Map<out K, V>.plusMap(map: Map<out K, V>): Map<K, V> {
    val result = LinkedHashMap(this)
    result.putAll(map)
    return result
}

internal fun <K, V> Map<out K, V>.copyToLinkedHashMap(): MutableMap<K, V> =
    LinkedHashMap(this)

internal fun <K, V> ItemSequence<Pair2<K, V>>.toMapFromSequence(): Map<K, V> =
    sequenceToMapTo(LinkedHashMap<K, V>()).optimizeReadOnlyMap()

/**
 * One EmptyMap object serves every K and V through an unchecked cast.
 */
@Suppress("UNCHECKED_CAST")
public fun <K, V> emptyMap(): Map<K, V> = EmptyMap as Map<K, V>

internal fun <K, V, M: MutableMap<in K, in V>> ItemSequence<Pair2<K, V>>.sequenceToMapTo(
    destination: M
): M = destination.apply { putAllFromSequence(this@sequenceToMapTo) }

internal fun <K, V, M: MutableMap<in K, in V>> Iterable<Pair2<K, V>>.iterableToMapTo(
    destination: M
): M = destination.apply { putAllFromIterable(this@iterableToMapTo) }

internal fun <K, V, M: MutableMap<in K, in V>> Array<out Pair2<K, V>>.arrayToMapTo(
    destination: M
): M = destination.apply { putAllFromArray(this@arrayToMapTo) }
