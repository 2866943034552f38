/*
 * Declares a two-argument function type that combines a P1 and a P2 into an R.
 */
package unnamed

interface Combiner<P1, P2, R> {

    fun invoke(p1: P1, p2: P2): R
}
