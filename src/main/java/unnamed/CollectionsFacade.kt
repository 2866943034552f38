/*
 * Exposes collection helpers as JVM static methods on a companion object, so Java callers can
 * reach them as plain static calls. Every method forwards its arguments to CollectionsBase,
 * ListUtils, VarargUtilsKt, BaseEvent or CollectionUtilsKt and returns that result. The only work
 * done here is listOfNotNull dropping null arguments first. All types are star-projected, so
 * callers get untyped results and must cast.
 */
package unnamed

import java.util.Comparator

class CollectionsFacade : CollectionsBase() {
    companion object {
        @JvmStatic
        fun firstOrNull(list: List<*>): Any? = CollectionsBase.firstOrNull(list)

        @JvmStatic
        fun concatenate(iterable: Iterable<*>, iterable1: Iterable<*>): List<*> = CollectionsBase.concatenate(iterable, iterable1)

        @JvmStatic
        fun plusElements(collection: Collection<*>, iterable: Iterable<*>): List<*> = CollectionsBase.plusElements(collection, iterable)

        @JvmStatic
        fun singleOrNull(iterable: Iterable<*>): Any? = CollectionsBase.singleOrNull(iterable)

        @JvmStatic
        fun filter(iterable: Iterable<*>, predicate: UnaryFunction<*>): List<*> = CollectionsBase.filter(iterable, predicate)

        @JvmStatic
        fun filterNot(iterable: Iterable<*>, predicate: UnaryFunction<*>): List<*> = CollectionsBase.filterNot(iterable, predicate)

        @JvmStatic
        fun sortedWith(iterable: Iterable<*>, comparator: Comparator<*>): List<*> = CollectionsBase.sortedWith(iterable, comparator)

        @JvmStatic
        fun toList(iterable: Iterable<*>): List<*> = CollectionsBase.toList(iterable)

        /**
         * The result is declared as a read-only List, so Kotlin callers cannot mutate it through
         * this signature; the same holds for mutableListOf and toMutableListAll.
         */
        @JvmStatic
        fun toMutableList(collection: Collection<*>): List<*> = CollectionsBase.toMutableList(collection)

        @JvmStatic
        fun toHashSet(iterable: Iterable<*>): Set<*> = CollectionsBase.toHashSet(iterable)

        @JvmStatic
        fun toLinkedSet(iterable: Iterable<*>): Set<*> = CollectionsBase.toLinkedSet(iterable)

        @JvmStatic
        fun listOfSingle(element: Any?): List<*> = VarargUtilsKt.asSingletonList(element)

        /**
         * Unlike the other list builders here, this one keeps the ArrayList return type.
         */
        @JvmStatic
        fun arrayListOf(vararg elements: Any?): ArrayList<*> = ListUtils.arrayListOf(*elements)

        @JvmStatic
        fun emptyList(): List<*> = ListUtils.emptyList()

        /**
         * Example: listOfNotNull(a, null, b) is filtered to [a, b] before ListUtils.listOf sees
         * it; with no arguments or only nulls, ListUtils.listOf receives an empty array.
         */
        @JvmStatic
        fun listOfNotNull(vararg elements: Any?): List<*> = ListUtils.listOf(*elements.filterNotNull().toTypedArray())

        @JvmStatic
        fun mutableListOf(vararg slots: Any?): List<*> = ListUtils.asMutableList(*slots)

        @JvmStatic
        fun toMutableListAll(vararg elements: Any?): List<*> = ListUtils.arrayListOfElements(*elements)

        /**
         * Declared to return Unit; whatever ListUtils.throwIndexOverflow throws propagates
         * unchanged to the caller.
         */
        @JvmStatic
        fun throwIndexOverflow() {
            ListUtils.throwIndexOverflow()
        }

        /**
         * Forwards to BaseEvent rather than CollectionsBase, passing default through untouched.
         */
        @JvmStatic
        fun collectionSizeOrDefault(iterable: Iterable<*>, default: Int): Int = BaseEvent.collectionSizeOrDefault(iterable, default)

        @JvmStatic
        fun addAll(collection: Collection<*>, elements: Iterable<*>): Boolean = CollectionUtilsKt.addAllTo(collection, elements)

        @JvmStatic
        fun mapNotNull(iterable: Iterable<*>, transform: UnaryFunction<*>): List<*> = CollectionsBase.mapNotNull(iterable, transform)

        @JvmStatic
        fun filterNotNull(iterable: Iterable<*>): List<*> = CollectionsBase.filterNotNull(iterable)

        @JvmStatic
        fun lastOrNull(list: List<*>): Any? = CollectionsBase.lastOrNull(list)

        @JvmStatic
        fun singleOrNullList(list: List<*>): Any? = CollectionsBase.singleOrNullList(list)

        @JvmStatic
        fun intersect(iterable: Iterable<*>, iterable1: Iterable<*>): Set<*> = CollectionsBase.intersect(iterable, iterable1)

        /**
         * All nine arguments are forwarded by position, including mask and marker, and no defaults
         * are declared, so every caller must supply each one.
         */
        @JvmStatic
        fun joinToString(
            iterable: Iterable<*>,
            separator: CharSequence,
            prefix: CharSequence,
            postfix: CharSequence,
            limit: Int,
            truncated: CharSequence,
            transform: UnaryFunction<*>?,
            mask: Int,
            marker: Any?,
        ): String = CollectionsBase.joinToString(iterable, separator, prefix, postfix, limit, truncated, transform, mask, marker)

        @JvmStatic
        fun getOrNullLast(list: List<*>): Any? = CollectionsBase.getOrNullLast(list)
    }
}
