/*
 * Java-callable static wrapper that forwards addSuppressed to ThrowableUtilsBase.
 */
package unnamed

internal object ThrowableUtils : ThrowableUtilsBase() {
    @JvmStatic
    fun addSuppressed(exception: Throwable, suppressed: Throwable) {
        ThrowableUtilsBase.addSuppressed(exception, suppressed)
    }
}
