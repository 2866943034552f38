/*
 * Map helpers: a hash map capacity for a 0.75 load factor, and single-entry map builders.
 */
package unnamed

import java.util.Collections

fun capacityForSize(expectedSize: Int): Int = when {
  expectedSize < 0 -> expectedSize
  expectedSize < 3 -> expectedSize + 1 // e.g. 0->1; 1->2; 2->3
  // For example, 12 gives 12 / 0.75 + 1 = 17.
  expectedSize < 1 shl 30 -> (expectedSize / 0.75f + 1.0F).toInt()
  else -> Int.MAX_VALUE
}

public fun <K, V> pairToMap(pair: Pair2<K, V>): Map<K, V> {
  return Collections.singletonMap(pair.first, pair.second)
}

public fun <K, V> Map<out K, V>.firstEntryToMap(): Map<K, V> {
  // Throws NoSuchElementException on an empty map; otherwise only the iterator's first entry is
  // kept.
  val entry = entries.iterator().next()
  return Collections.singletonMap(entry.key, entry.value)
}
