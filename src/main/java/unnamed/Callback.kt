package unnamed

/**
 * Receives a value; Java passes a method reference, Kotlin calls it as a function.
 */
fun interface Callback<T> {
    operator fun invoke(value: T)
}
