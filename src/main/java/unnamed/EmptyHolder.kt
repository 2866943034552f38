/*
 * An open class with no members, so subclasses can extend it.
 */
package unnamed

internal open class EmptyHolder {
}
