/*
 * Static helpers, callable from Java, that forward a ResultSupplier to ValueProviders, optionally
 * with an explicit ValueProviderMode.
 */
package unnamed

class FactoryFacade : FactoryFacadeBase() {
  companion object {
    @JvmStatic
    fun create(initializer: ResultSupplier): ValueProvider = ValueProviders.create(initializer)

    @JvmStatic
    fun createWith(mode: ValueProviderMode, initializer: ResultSupplier): ValueProvider =
          ValueProviders.createWith(mode, initializer)
  }
}
