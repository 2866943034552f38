/*
 * Declares an empty generic interface over four parameter types and a result type.
 */
package unnamed

interface a91<P1, P2, P3, P4, R>
