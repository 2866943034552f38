/*
 * Open, module-internal subclass of FallbackBridgeBase with no members of its own.
 */
package unnamed

internal open class FallbackBridge : FallbackBridgeBase()
