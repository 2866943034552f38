/*
 * Static forwarders on b23's companion pass each call unchanged to d23 or e23.
 */
package unnamed

class b23 : e23() {
    companion object {
        @JvmStatic
        fun b(): Set<*> = d23.b()

        @JvmStatic
        fun c(set: Set<*>): Set<*> = d23.c(set)

        @JvmStatic
        fun d(set: Set<*>, iterable: Iterable<*>): Set<*> = e23.d(set, iterable)
    }
}
