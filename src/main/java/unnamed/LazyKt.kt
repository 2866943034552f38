/*
 * Builds a ValueProvider from a ResultSupplier, picking the implementation by
 * LazyThreadSafetyMode; the one-argument overload always picks SynchronizedLazyImpl.
 */
package unnamed

fun <T> lazy(mode: LazyThreadSafetyMode, initializer: ResultSupplier<out T>): ValueProvider<T> = when (mode) {
    LazyThreadSafetyMode.SYNCHRONIZED -> SynchronizedLazyImpl(initializer)
    LazyThreadSafetyMode.PUBLICATION -> SafeLazy(initializer)
    LazyThreadSafetyMode.NONE -> UnsafeLazyImpl(initializer)
}

fun <T> lazy(initializer: ResultSupplier<out T>): ValueProvider<T> = SynchronizedLazyImpl(initializer)
