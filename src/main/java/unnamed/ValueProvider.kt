/*
 * Read-only source of one value; out T lets a provider of a subtype be used where a provider of
 * its supertype is expected.
 */
package unnamed

interface ValueProvider<out T> {
    val value: T
}
