/*
 * Attaches one throwable to another as suppressed through a method found by reflection, and
 * supplies a default strategy; both can be replaced by subclasses.
 */
package unnamed

import java.lang.reflect.Method

open class SuppressionHelper {

    // Throwable's suppression methods, looked up by reflection
    private object SuppressionMethods {

        /**
         * Looked up on first use of the object; when this is null, addSuppressed below does
         * nothing.
         */
        val addSuppressedMethod: Method? = Throwable::class.java.methods
            .firstOrNull { it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java }

        val getSuppressedMethod: Method? = Throwable::class.java.methods
            .firstOrNull { it.name == "getSuppressed" }
    }

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressionMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createStrategy(): SuppressionStrategy {
        return DefaultSuppressionStrategy()
    }

}
