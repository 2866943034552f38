/*
 * Open subclass of RootWrapper that adds no members; other classes may extend it.
 */
package unnamed

open class BaseWrapper : RootWrapper()
