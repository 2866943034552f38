/*
 * Static entry points, callable from Java through @JvmStatic, that each forward unchanged to a
 * helper and add no logic of their own. mapCapacity and mapOfPair delegate to MapFactories. The
 * remaining functions, which build maps from pairs, sequences and iterables, combine maps and make
 * read-only or mutable copies, delegate to MapTransforms. The object also inherits whatever
 * MapsBase provides.
 */
package unnamed

internal object MapsKt : MapsBase() {
    @JvmStatic
    fun mapCapacity(size: Int) = MapFactories.mapCapacity(size)

    @JvmStatic
    fun <K, V> mapOfPair(pair: Pair2<K, V>): Map<K, V> = MapFactories.mapOfPair(pair)

    @JvmStatic
    fun <K, V> emptyMap(): Map<K, V>  = MapTransforms.emptyMap()

    @JvmStatic
    fun <K, V> mapOf(vararg pairs: Pair2<K, V>): Map<K, V>  = MapTransforms.mapOf(*pairs)

    @JvmStatic
    fun <K, V> plusIterable(map: Map<out K, V>, pairs: Iterable<Pair2<K, V>>): Map<K, V> =
        MapTransforms.plusIterable(map, pairs)

    @JvmStatic
    fun <K, V> plusMap(map: Map<out K, V>, map1: Map<out K, V>): Map<K, V> = MapTransforms.plusMap(map, map1)

    @JvmStatic
    fun <K, V> minusAssignIterable(map: MutableMap<K, V>, pairs: Iterable<Pair2<K, V>>)
        = MapTransforms.minusAssignIterable(map, pairs)

    @JvmStatic
    fun <K, V> toMapFromSequence(sequence: ItemSequence<Pair2<K, V>>): Map<K, V> =
        MapTransforms.toMapFromSequence(sequence)

    @JvmStatic
    fun <K, V> toMapFromIterable(pairs: Iterable<Pair2<K, V>>): Map<K, V> =
        MapTransforms.toMapFromIterable(pairs)

    @JvmStatic
    fun <K, V> optimizeReadOnlyMap(map: Map<out K, V>): Map<K, V> =
        MapTransforms.optimizeReadOnlyMap(map)

    @JvmStatic
    fun <K, V> toMutableMap(map: Map<out K, V>): MutableMap<K, V> = MapTransforms.toMutableMap(map)
}
