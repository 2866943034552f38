/*
 * Singleton whose string form reads as Kotlin's Unit.
 */
package unnamed

object EmptyResult {
    override fun toString(): String {
        return "kotlin.Unit"
    }
}
