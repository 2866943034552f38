/*
 * Declares an open, module-internal class that adds nothing to StubSubclass.
 */
package unnamed

internal open class BarcodeScannerStub : StubSubclass()
