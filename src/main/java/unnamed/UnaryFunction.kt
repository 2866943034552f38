/*
 * Single-method interface for a one-argument function, so lambdas convert to it.
 */
package unnamed

fun interface UnaryFunction<in P1, out R> {
    fun invoke(p1: P1): R
}
