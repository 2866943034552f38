/*
 * Declares a single shared instance with no members or state.
 */
package unnamed

object EmptyObject {}
