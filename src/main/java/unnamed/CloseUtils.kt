/*
 * Closes a possibly null Closeable; when an earlier error is given, a close failure is added to it
 * as suppressed, otherwise close errors propagate.
 */
package unnamed

import java.io.Closeable

object CloseUtils {

    @JvmStatic
    fun closeQuietly(closeable: Closeable?, e: Throwable?) {
        if (closeable == null) return

        if (e == null) {
            closeable.close()
        } else {
            try {
                closeable.close();
            } catch (other: Throwable) {
                e.addSuppressed(other)
            }
        }
    }
}
