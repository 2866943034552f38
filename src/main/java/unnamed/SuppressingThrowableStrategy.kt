/*
 * Records a secondary exception on the primary one using the platform's Throwable.addSuppressed.
 */
package unnamed

open class SuppressingThrowableStrategy : SuppressionHelper() {
  override fun addSuppressed(cause: Throwable, exception: Throwable) {
    cause.addSuppressed(exception)
  }
}
