/*
 * Declares pb3 as an open internal subclass of ob3 with no members of its own.
 */
package unnamed

internal open class pb3 : ob3()
