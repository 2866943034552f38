package unnamed

import android.os.Handler
import android.os.Looper

/**
 * Runs each task on the main thread once the given delay has passed.
 */
class DelayedExecutor(private val delayMillis: Long) {

    private val handler = Handler(Looper.getMainLooper())

    fun execute(task: Runnable) {
        handler.postDelayed(task, delayMillis)
    }
}
