/*
 * Declares an internal class with no members, visible only within its module.
 */
package unnamed

internal class EmptyPlaceholder
