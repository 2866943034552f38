package unnamed

/**
 * Actions on a target that does not exist yet: add queues them, flush runs them in order on the
 * target once it does, and empties the queue.
 */
class DeferredActions<T> {
    private val actions = ArrayList<(T) -> Unit>()

    fun add(action: (T) -> Unit) {
        actions.add(action)
    }

    fun flush(target: T) {
        val queued = ArrayList(actions)
        actions.clear()
        queued.forEach { it(target) }
    }
}
