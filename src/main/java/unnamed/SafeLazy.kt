/*
 * Lazy value that runs its initializer on first read and publishes the result with a
 * compare-and-set. Concurrent first readers may each run the initializer, but all of them return
 * the single stored value. After a successful store the initializer is dropped, so its captured
 * state can be collected.
 */
package unnamed

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal class SafeLazy<T>(initializer: () -> T) : ValueProvider<T>, Serializable {

    @Volatile
    private var initializer: (() -> T)? = initializer

    private val initialValue: Any = EmptyObject

    // Updated through VALUE_UPDATER, which looks this field up by the name "b"
    @Volatile
    private var b: Any = initialValue

    override fun getValue(): T {
        val current = b
        if (current !== EmptyObject) {
            @Suppress("UNCHECKED_CAST")
            return current as T
        }

        val typedValue = initializer
        if (typedValue != null) {
            val newValue = typedValue()
            if (VALUE_UPDATER.compareAndSet(this, EmptyObject, newValue)) {
                initializer = null
                return newValue
            }
        }
        // Reached when another thread won the race or had already cleared the initializer; b
        // already holds the stored value then.
        @Suppress("UNCHECKED_CAST")
        return b as T
    }

    fun isInitialized(): Boolean = b !== EmptyObject

    override fun toString(): String =
        if (isInitialized()) getValue().toString() else "Lazy value not initialized yet."

    companion object {
        private val VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeLazy::class.java, Any::class.java, "b")
    }
}
