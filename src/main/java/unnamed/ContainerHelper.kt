/*
 * Declares ContainerHelper as an open, internal subclass of ContainerHelperBase with no members of
 * its own.
 */
package unnamed

internal open class ContainerHelper : ContainerHelperBase()
