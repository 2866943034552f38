/*
 * Records a suppressed exception through platformSupport. It skips the call when the exception is
 * this same throwable.
 */
package unnamed

public fun Throwable.addSuppressed(exception: Throwable) {
    if (this !== exception) {
        platformSupport.addSuppressed(this, exception)
    }
}
