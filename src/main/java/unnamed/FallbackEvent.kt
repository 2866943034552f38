/*
 * Open, module-internal BaseEvent subclass with no members of its own.
 */
package unnamed

internal open class FallbackEvent : BaseEvent()
